package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The point-focus eraser: strokes clear the blurred copy so the sharp photo below shows. The
 * erasing, its undo and redo and the UndoRedoListener are those of DrawerBlurEraserView.
 */
public class DrawerEraserView extends DrawerBlurEraserView {

    public DrawerEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
