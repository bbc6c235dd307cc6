package com.melrinex.wave2;

/**
 * The trim editor opened for .wav files. It works as the other editor and shares its statics,
 * ring_context included.
 */
public class RingdroidEditActivity extends com.melrinex.waveformseekbar.RingdroidEditActivity {
}
