/*
 * Abstract base declaring a final check on a string through validate.
 */
package com.solvelix.wordstacks;

abstract class ValidatorBase
{
    public final boolean validate(String text)
    {
        throw null;
    }

    public ValidatorBase()
    {
    }
}
