package com.draravik.lamer.ar;

// The interface that defines how to communicate with menu entries
public interface SampleAppMenuInterface
{
    /**
     * Gets a command id; implementers define what the boolean result means.
     */
    boolean menuProcess(int command);
}
