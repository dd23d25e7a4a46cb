/*
 * Contract for handing out fresh integer ids and recording ids already in use.
 */
package com.ralrino.comicstripit.domain;

public interface IdGenerator
{
    int nextId();
    int registerId(int foundId);
}
