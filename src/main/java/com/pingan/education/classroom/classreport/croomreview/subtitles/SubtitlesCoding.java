/*
 * Parses .srt caption files into SubtitlesModel cues and keeps the last result in a static field.
 * readFile reads the file as UTF-8, line by line. It opens a cue at each timing line and gathers
 * the text lines that follow until a blank line. getSubtitles returns what the last readFile left
 * behind, and searchSubForString filters a cue list by text. All callers share the static field,
 * so each readFile replaces the previous file's cues.
 */
package com.pingan.education.classroom.classreport.croomreview.subtitles;

import com.pingan.education.core.log.ELog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads .srt caption files. The last file read is kept for getSubtitles.
 */
public class SubtitlesCoding {
    private static final String TAG = SubtitlesCoding.class.getSimpleName();
    /**
     * Accepts a comma or a dot before the fraction and 1 to 3 fraction digits, e.g. "00:01:02,5
     * --> 00:01:04.250"; the whole trimmed line must match.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3})");

    private static List<SubtitlesModel> sSubtitles;

    /**
     * Parses the file at path; afterwards getSubtitles holds its lines, or null when the file
     * can't be read or holds none.
     */
    public static void readFile(String path) {
        List<SubtitlesModel> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            SubtitlesModel current = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A byte order mark is stripped because it would stop the first timing line from
                // matching.
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIME_LINE.matcher(line);
                if (m.matches()) {
                    current = new SubtitlesModel();
                    current.star = toMillis(m.group(1), m.group(2), m.group(3), m.group(4));
                    current.end = toMillis(m.group(5), m.group(6), m.group(7), m.group(8));
                    // A timing line starts a new cue; a cue still open is discarded, since only a
                    // blank line or the end of the file adds one to the result.
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    if (current != null) {
                        current.content = text.toString();
                        result.add(current);
                        current = null;
                    }
                } else if (current != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            // The last cue may end at the end of the file with no blank line after it.
            if (current != null) {
                current.content = text.toString();
                result.add(current);
            }
        } catch (IOException e) {
            ELog.e(TAG, "readFile: " + e);
            // On a read error, the cues parsed so far are dropped, so getSubtitles becomes null.
            result.clear();
        }
        // An empty result is stored as null, not as an empty list.
        sSubtitles = result.isEmpty() ? null : result;
    }

    private static int toMillis(String h, String m, String s, String ms) {
        // Pads the fraction to three digits: "5" becomes 500 ms. E.g. 01:02:03,5 gives
        // ((1·60+2)·60+3)·1000+500 = 3723500.
        String millis = (ms + "00").substring(0, 3);
        return ((Integer.parseInt(h) * 60 + Integer.parseInt(m)) * 60 + Integer.parseInt(s)) * 1000 + Integer.parseInt(millis);
    }

    public static List<SubtitlesModel> getSubtitles() {
        return sSubtitles;
    }

    /**
     * The lines whose text holds key, in order.
     */
    public static List<SubtitlesModel> searchSubForString(List<SubtitlesModel> list, String key) {
        List<SubtitlesModel> found = new ArrayList<>();
        // A null list, a null key or an empty key yields an empty list, never null.
        if (list == null || key == null || key.isEmpty()) {
            return found;
        }
        for (SubtitlesModel model : list) {
            if (model.content != null && model.content.contains(key)) {
                found.add(model);
            }
        }
        return found;
    }
}
