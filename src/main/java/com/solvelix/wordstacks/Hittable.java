package com.solvelix.wordstacks;

interface Hittable {
    int hit(int i);
}
