/*
 * Holds one scene background: a source and a current image URI, a transform matrix and a lock
 * flag, all set directly with no checks between them.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Matrix;
import android.net.Uri;

public class SceneBackground
{
    /**
     * Both URIs stay null until set.
     */
    private Uri source;
    private Uri current;
    private Matrix transform;
    private boolean locked;


    /**
     * Starts with a new Matrix, which is the identity, so getTransform is not null unless
     * setTransform is later given null.
     */
    public SceneBackground()
    {
        this.transform = new Matrix();
    }


    public Uri getSourceUri()
    {
        return source;
    }

    public void setSourceUri(Uri aUri)
    {
        this.source = aUri;
    }

    public Uri getCurrentUri()
    {
        return current;
    }

    public void setCurrentUri(Uri aUri)
    {
        this.current = aUri;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public boolean isUnlocked()
    {
        return ! locked;
    }

    public void lock()
    {
        locked = true;
    }

    public void unlock()
    {
        locked = false;
    }

    /**
     * Returns the stored matrix itself, so a caller changing it changes this background's
     * transform.
     */
    public Matrix getTransform()
    {
        return transform;
    }

    public void setTransform(Matrix aTransform)
    {
        this.transform = aTransform;
    }
}
