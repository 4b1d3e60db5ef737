package com.dortavia.zgsdragview.easytagdragview.listener;

import android.view.View;

/**
 * DragView Drag Listener
 * **/
public interface OnDragDropListener {
    /**
     * drag started
     * @param fromPosition drag item current position
     * @param toPosition drag item want to go
     * @param itemView drag item
     * **/
    public void onDragStarted(int fromPosition, int toPosition, View itemView);

    /**
     * drag dragging
     * @param fromPosition drag item current position
     * @param toPosition drag item want to go
     * @param itemView drag item
     * **/
    public void onDragHovered(int fromPosition, int toPosition, View itemView);

    /**
     * drag finished
     * @param fromPosition drag item current position
     * @param toPosition drag item want to go
     * **/
    public void onDragFinished(int fromPosition, int toPosition);

    /**
     * drag removed
     * **/
    public void onDroppedOnRemove();

}
