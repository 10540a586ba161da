// Stand-in for the auto image slider's transformation enum: only the constant this app uses.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
