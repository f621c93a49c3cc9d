package com.solvelix.wordstacks;

/**
 * One joystick's state as the host reports it: three axes of two sticks (x, y and z of each)
 * and 32 buttons.
 */
class JoystickState {
    float joyX[];
    float joyY[];
    float joyZ[];
    boolean buttons[];

    public final JoystickState init() {
        joyX = new float[2];
        joyY = new float[2];
        joyZ = new float[2];
        buttons = new boolean[32];
        return this;
    }
}
