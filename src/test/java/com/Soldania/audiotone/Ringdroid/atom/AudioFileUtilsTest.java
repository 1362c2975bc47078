/*
 * Checks that AudioFileUtils.create throws IOException for an empty file that has no audio track
 * registered with the extractor shadow.
 */
package com.Soldania.audiotone.Ringdroid.atom;

import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioFileUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void createThrowsOnFileWithoutAudio() throws IOException {
        File file = dir.newFile();
        assertThrows(IOException.class, () -> AudioFileUtils.create(file.getPath(), p -> true));
    }
}
