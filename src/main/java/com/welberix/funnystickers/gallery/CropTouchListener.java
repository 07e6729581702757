/*
 * Touch handler for the crop screen that slides the crop window along one axis of the shown image:
 * vertical in landscape and horizontal in portrait. The live offset is cropOffsetY and the offset
 * committed at the end of the last gesture is cropOffsetX, both on the activity; isJpg marks a
 * drag that began inside the crop region. Touch-down records the start point, move adds the
 * pointer's distance from it to the committed offset, and touch-up clamps and commits the result.
 */
package com.welberix.funnystickers.gallery;

import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {
    final BHBGalleryCrop activity;

    CropTouchListener(BHBGalleryCrop activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Action codes are MotionEvent constants: 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE;
        // cancel and extra-pointer events reach default.
        switch(event.getAction()) {
            case 0:
                // The start point is kept in screenPoint so each move can measure its delta from
                // here.
                this.activity.screenPoint.x = (int)event.getX();
                this.activity.screenPoint.y = (int)event.getY();
                // Only a touch-down inside the crop region arms dragging; elsewhere isJpg keeps
                // its value, which touch-up resets to false.
                if(this.activity.cropRegion.contains(this.activity.screenPoint.x, this.activity.screenPoint.y)) {
                    this.activity.isJpg = true;
                }
                break;
            case 1:
                // keep the crop offset inside the image bounds
                if(this.activity.isLandscape) {
                    if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().bottom) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().bottom - this.activity.cropSize;
                    } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().top) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().top;
                    }
                } else if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().right) {
                    this.activity.cropOffsetY = this.activity.imageRegion.getBounds().right - this.activity.cropSize;
                } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().left) {
                    this.activity.cropOffsetY = this.activity.imageRegion.getBounds().left;
                }

                // Commits the clamped offset as the base that the next drag adds its pointer delta
                // to.
                this.activity.cropOffsetX = this.activity.cropOffsetY;
                this.activity.isJpg = false;
                break;
            // Move returns true directly, and its clamping runs on every move, armed or not.
            case 2:
                // Pulls each edge of the crop bounds Rect back inside the image bounds, one edge
                // at a time.
                if(this.activity.cropRegion.getBounds().bottom > this.activity.imageRegion.getBounds().bottom) {
                    this.activity.cropRegion.getBounds().bottom = this.activity.imageRegion.getBounds().bottom;
                }

                if(this.activity.cropRegion.getBounds().top < this.activity.imageRegion.getBounds().top) {
                    this.activity.cropRegion.getBounds().top = this.activity.imageRegion.getBounds().top;
                }

                if(this.activity.cropRegion.getBounds().right > this.activity.imageRegion.getBounds().right) {
                    this.activity.cropRegion.getBounds().right = this.activity.imageRegion.getBounds().right;
                }

                if(this.activity.cropRegion.getBounds().left < this.activity.imageRegion.getBounds().left) {
                    this.activity.cropRegion.getBounds().left = this.activity.imageRegion.getBounds().left;
                }

                // while dragging, move the offset by the pointer delta from the touch-down point
                if(this.activity.isJpg) {
                    // If the current offset is already out of range, it is clamped and the pointer
                    // is ignored for this event; otherwise the proposed offset is clamped at both
                    // ends. Example in landscape with image top 100, bottom 900, cropSize 400,
                    // committed offset 200 and touch-down y 300: a pointer at 550 gives 200 + 250
                    // = 450, which is inside, so 450; a pointer at 700 gives 600, and 600 + 400 >
                    // 900, so 500.
                    if(this.activity.isLandscape) {
                        if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().bottom) {
                            this.activity.cropOffsetY = this.activity.imageRegion.getBounds().bottom - this.activity.cropSize;
                        } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().top) {
                            this.activity.cropOffsetY = this.activity.imageRegion.getBounds().top;
                        } else if(this.activity.cropOffsetX + (int)event.getY() - this.activity.screenPoint.y + this.activity.cropSize > this.activity.imageRegion.getBounds().bottom) {
                            this.activity.cropOffsetY = this.activity.imageRegion.getBounds().bottom - this.activity.cropSize;
                        } else if(this.activity.cropOffsetX + (int)event.getY() - this.activity.screenPoint.y < this.activity.imageRegion.getBounds().top) {
                            this.activity.cropOffsetY = this.activity.imageRegion.getBounds().top;
                        } else {
                            this.activity.cropOffsetY = this.activity.cropOffsetX + (int)event.getY() - this.activity.screenPoint.y;
                        }
                    } else if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().right) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().right - this.activity.cropSize;
                    } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().left) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().left;
                    } else if(this.activity.cropOffsetX + (int)event.getX() - this.activity.screenPoint.x + this.activity.cropSize > this.activity.imageRegion.getBounds().right) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().right - this.activity.cropSize;
                    } else if(this.activity.cropOffsetX + (int)event.getX() - this.activity.screenPoint.x < this.activity.imageRegion.getBounds().left) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().left;
                    } else {
                        this.activity.cropOffsetY = this.activity.cropOffsetX + (int)event.getX() - this.activity.screenPoint.x;
                    }
                } else if(this.activity.isLandscape) {
                    if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().bottom) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().bottom - this.activity.cropSize;
                    } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().top) {
                        this.activity.cropOffsetY = this.activity.imageRegion.getBounds().top;
                    }
                } else if(this.activity.cropOffsetY + this.activity.cropSize > this.activity.imageRegion.getBounds().right) {
                    this.activity.cropOffsetY = this.activity.imageRegion.getBounds().right - this.activity.cropSize;
                } else if(this.activity.cropOffsetY < this.activity.imageRegion.getBounds().left) {
                    this.activity.cropOffsetY = this.activity.imageRegion.getBounds().left;
                }
                return true;
            // Unhandled actions return false so the event is not consumed.
            default:
                return false;
        }

        // Down and up end here consumed; returning true on down keeps the following move events
        // coming to this listener.
        return true;
    }
}
