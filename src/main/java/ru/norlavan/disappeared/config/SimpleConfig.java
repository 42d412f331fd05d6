/*
 * Holds the settings as public fields; the initializers are the defaults Gson keeps for keys
 * missing from the file.
 */
package ru.norlavan.disappeared.config;

public class SimpleConfig {
    public boolean enableMod = true;
    public boolean playSound = true;
    public boolean showPlayerGhost = true;
    public boolean trimSilence = true;
    public float threshold = 0.05f;
    public float volume = 25f;
    public float distance = 150;
    public long ghostDuration = 1300;
}
