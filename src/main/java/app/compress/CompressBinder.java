/*
 * Wraps a CompressService in a Binder, so a screen that binds to the service gets it back through
 * the public service field and calls it directly.
 */
package app.compress;

import android.os.Binder;

import com.lanlera.videocomprest.CompressService;

/**
 * What CompressService hands to a screen that binds to it: the service itself.
 */
public final class CompressBinder extends Binder {
    public final CompressService service;

    public CompressBinder(CompressService service) {
        this.service = service;
    }
}
