/*
 * Maps a progress value, a float array and a count to one float.
 */
package unnamed;

public interface FloatSampler {
    float sample(float progress, float[] values, int valueCount);
}
