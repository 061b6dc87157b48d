package app.task;

import java.io.Serializable;

/**
 * Common type of list rows that carry their own fields (PhotoFolder). It adds no state; rows keep
 * their fields themselves.
 */
public abstract class MediaEntry implements Serializable {
}
