package com.ralrino.comicstripit.domain;

/**
 * Declares no methods, so it adds no behaviour to implementers.
 */
public interface BadgeFactory {}
