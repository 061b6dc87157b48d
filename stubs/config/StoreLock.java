// Stand-in for the lock object of FontLoadLambda's mode 2 (a library internal, unsure which), as
// that dead copy names it.
package config;

public final class StoreLock {
}
