// Stand-in for the auto image slider's indicator animation enum: only the constant this app uses.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
