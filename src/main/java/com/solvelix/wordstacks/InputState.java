/*
 * Tracks keyboard, touch-button and pointer input in one table of 512 key slots. handleKeyEvent
 * and onPointer record presses and releases. poll copies the 32 buttons of up to four touch
 * devices into slots 256 to 383. Each fresh press is also counted and logged in changedKeys. reset
 * clears those counts and the character queue, so counts and queued characters last only until the
 * next reset.
 */
package com.solvelix.wordstacks;

class InputState {

    JoystickState touches[];
    boolean keyDown[];
    int changedCount;
    int changedKeys[];
    int keyCounts[];
    int readIndex;
    int writeIndex;
    int queue[];
    float touchX;
    float touchY;
    float pointerXs[];
    float pointerYs[];
    float mouseX;
    float mouseY;

    public InputState() {
        touches = new JoystickState[4];
        keyDown = new boolean[512];
        changedCount = 0;
        // Holds up to 33 keys pressed since the last reset; markChanged drops any further presses
        // without counting them.
        changedKeys = new int[33];
        keyCounts = new int[512];
        readIndex = 0;
        writeIndex = 0;
        queue = new int[32];
        touchX = 0.0F;
        touchY = 0.0F;
        pointerXs = new float[32];
        pointerYs = new float[32];
        mouseX = 0.0F;
        mouseY = 0.0F;
    }

    public final InputState init() {
        for (int i = 0; i < 4; i++) {
            JoystickState joystick = new JoystickState();
            joystick.init();
            touches[i] = joystick;
        }

        return this;
    }

    public final float getMouseX() {
        return mouseX;
    }

    public final float getMouseY() {
        return mouseY;
    }

    public void poll() {
        for (int t = 0; t < 4; t++) {
            JoystickState rec = touches[t];
            // Stops at the first touch slot that reports nothing, so later slots are skipped in
            // that pass.
            if (!GameCore.getInstance().getTouchState(t, rec.joyX, rec.joyY, rec.joyZ, rec.buttons)) {
                break;
            }
            for (int s = 0; s < 32; s++) {
                // Touch t button s maps to key 256 + 32t + s; t 3 and s 31 give 383, just below
                // the pointer keys that start at 384.
                int slot = 256 + t * 32 + s;
                if (rec.buttons[s]) {
                    // Only a fresh press is marked, so a held button counts once until it is
                    // released.
                    if (!keyDown[slot]) {
                        keyDown[slot] = true;
                        markChanged(slot);
                    }
                } else {
                    keyDown[slot] = false;
                }
            }
        }

    }

    public final void reset() {
        for (int i = 0; i < changedCount; i++) {
            keyCounts[changedKeys[i]] = 0;
        }

        changedCount = 0;
        readIndex = 0;
        writeIndex = 0;
    }

    public final int nextEvent() {
        // Returns queued character codes in the order they arrived, and 0 once the queue is empty.
        return readIndex == writeIndex ? 0 : queue[readIndex++];
    }

    public final boolean isKeyDown(int k) {
        return k > 0 && k < 512 ? keyDown[k] : false;
    }

    public void handleKeyEvent(int type, int k) {
        switch (type) {
            case 1:
                if (!keyDown[k]) {
                    keyDown[k] = true;
                    markChanged(k);
                    // Key 1 and key 384 (pointer 0) mirror each other, so a press of the primary
                    // pointer also reads as key 1, and the reverse.
                    if (k == 1) {
                        keyDown[384] = true;
                        markChanged(384);
                    } else if (k == 384) {
                        keyDown[1] = true;
                        markChanged(1);
                    }
                }
                break;

            case 2:
                if (keyDown[k]) {
                    keyDown[k] = false;
                    if (k == 1) {
                        keyDown[384] = false;
                    } else if (k == 384) {
                        keyDown[1] = false;
                    }
                }
                break;

            case 3:
                // Characters beyond 32 between resets are dropped.
                if (writeIndex < Utils.arrayLength(queue)) {
                    queue[writeIndex++] = k;
                }
                break;

            default:
                break;
        }
    }

    public final int getKeyCount(int k) {
        return k > 0 && k < 512 ? keyCounts[k] : 0;
    }

    public final float getTouchX() {
        return touchX;
    }

    public final float getTouchY() {
        return touchY;
    }

    public final void markChanged(int k) {
        if (changedCount == Utils.arrayLength(changedKeys)) {
            return;
        } else {
            keyCounts[k]++;
            changedKeys[changedCount++] = k;
            return;
        }
    }

    public final int setFocus(boolean focus) {
        GameCore.getInstance().setMuted(focus);
        return 1;
    }

    public final void onPointer(int kind, int id, float x, float y) {
        if (kind == 7) {
            // Pointer presses become key 384 plus id, so id must be below 128 to stay within the
            // 512 slots; a press then falls through and also stores the position.
            handleKeyEvent(1, id + 384);
        } else if (kind == 8) {
            handleKeyEvent(2, id + 384);
            return;
        } else if (kind != 9) {
            return;
        }

        // Positions are kept only for ids 0 to 31, and id 0 also sets touchX and touchY.
        if (id < 32) {
            pointerXs[id] = x;
            pointerYs[id] = y;
            if (id == 0) {
                touchX = x;
                touchY = y;
            }
        }
    }

    public final float getPointerX(int id) {
        return id >= 0 && id < 32 ? pointerXs[id] : 0.0F;
    }

    public final float getPointerY(int id) {
        return id >= 0 && id < 32 ? pointerYs[id] : 0.0F;
    }

}
