/*
 * Holds three shared static int values, each zero until assigned.
 */
package com.solvelix.wordstacks;

class Settings2 {
   static int primary;
   static int secondary;
   static int tertiary;
}
