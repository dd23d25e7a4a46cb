package com.ralrino.comicstripit.ui;

/**
 * Call-backs all views that are decorative may wish to provide
 */
public interface IsDecoration {

    public void contextEdit();

    public void deactivate();

}
