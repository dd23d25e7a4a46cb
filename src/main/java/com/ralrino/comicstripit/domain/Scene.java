/*
 * Contract for one comic frame: its frame size, an optional background with a lock state and a
 * transform matrix, a caption, and decorations and speech bubbles addressed by integer id.
 * Decorations have a stacking order that can be moved one step backward or forward, and at most
 * one is returned as the active decoration.
 */
package com.ralrino.comicstripit.domain;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import java.util.List;

public interface Scene
{
    FrameSize getFrameSize();
    void setFrameSize(FrameSize aFrameSize);
    boolean hasBackground();
    boolean hasCaption();
    void initBackground(Uri current);
    SceneBackground getBackground();
    boolean isBackgroundLocked();
    boolean isBackgroundUnlocked();
    void lockBackground();
    void unlockBackground();


    void deactivateAll();
    void deactivateOthers(int anId);
    Decoration getActiveDecoration();
    Decoration getDecoration(int anId);
    List<Decoration> getDecorations();
    Decoration newDecoration(int anId, float aScale, PointF aPoint, boolean isText);
    void addDecoration(Decoration aDecoration);
    void sendBackward(Decoration aDecoration);
    void bringForward(Decoration aDecoration);
    /**
     * These two mirror IdGenerator's registerId and nextId, giving decorations their own id
     * allocation within the scene.
     */
    int registerDecorationId(int anId);
    int nextDecorationId();
    void removeDecoration(Decoration aDecoration);


    void addSpeechBubble(SpeechBubble aSpeechBubble);
    SpeechBubble getSpeechBubble(int anId);
    SpeechBubble newSpeechBubble(int anId, float aScale, PointF aPosition, BubbleStyle aBubbleStyle, BubbleType aBubbleType, float aFontSize);
    void removeSpeechBubble(SpeechBubble aSpeechBubble);


    Matrix getBackgroundTransform();
    void setBackgroundTransform(Matrix aTransform);

    void clear();
    String getCaption();
    void setCaption(String aCaption);
    boolean isStable();
}
