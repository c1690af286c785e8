/*
 * Marks where a typed filter appears at the start of a word, either for list filtering or by
 * coloring the matched characters in a TextView. The filter is lowercased and compiled once per
 * marker into a pattern: a space followed by each filter character in its own class. Text is
 * lowercased and prefixed with a space before matching, so a match at position 0 also counts as a
 * word start. getMatchAreas turns the first match into highlight ranges that
 * colorMatchingCharacters applies as spans.
 */
package no.evralia.cardboard.main.parking.zone.list;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchMarker {
    private final String filterText;
    private final int highlightColorResource;
    private final Pattern pattern;

    public MatchMarker(String filterText, int highlightColorResource) {
        this.filterText = filterText;
        // The pattern is compiled once here and reused for every TextView this marker colors.
        this.pattern = getCompiledPatternFromFilter(filterText);
        this.highlightColorResource = highlightColorResource;
    }

    private static Pattern getCompiledPatternFromFilter(String filterText) {
        if (!TextUtils.isEmpty(filterText)) {
            String lowercaseFilter = filterText.toLowerCase();
            return createPattern(lowercaseFilter);
        }

        // An empty pattern matches anywhere, so an empty or null filter lets textMatchesFilter
        // return true for any text.
        return Pattern.compile("");
    }

    // Matches the filter characters in sequence, preceded by a space (start of a word)
    private static Pattern createPattern(String filterText) {
        StringBuilder patternString = new StringBuilder();
        patternString.append("[ ]");
        for (char character : filterText.toCharArray()) {
            patternString.append("[");
            // Non-alphanumeric characters are backslash-escaped, so characters that have a meaning
            // inside a character class are matched literally. For example, "a-" becomes "[
            // ][a][\-]".
            if (!Character.isLetterOrDigit(character)) {
                patternString.append("\\");
            }
            patternString.append(character);
            patternString.append("]");
        }
        return Pattern.compile(patternString.toString());
    }

    private static List getAllIndexes(String source, String search) {
        List indexes = new ArrayList<>();
        int index = source.indexOf(search);
        while (index >= 0) {
            indexes.add(index);
            // The search resumes one past the previous hit, so overlapping occurrences are all
            // counted. For example, "aa" in "aaa" gives [0, 1].
            index = source.indexOf(search, index + 1);
        }
        return indexes;
    }

    /**
     * This compiles a fresh pattern on every call, unlike the instance methods. text must be
     * non-null.
     */
    public static boolean textMatchesFilter(String text, String filterText) {
        Pattern pattern = getCompiledPatternFromFilter(filterText);
        Matcher matcher = pattern.matcher(" " + text.toLowerCase());
        return matcher.find();
    }

    public void colorMatchingCharacters(TextView textView, int defaultTextColorResource) {
        // With no filter, the text keeps its content and is just reset to the default color. With
        // a filter but empty text, nothing is changed.
        if (TextUtils.isEmpty(filterText)) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), defaultTextColorResource));
        } else {
            if (!TextUtils.isEmpty(textView.getText())) {
                String text = textView.getText().toString();
                ArrayList matchAreas = getMatchAreas(text);
                SpannableString spannableString = new SpannableString(text);
                if (!matchAreas.isEmpty()) {
                    Iterator iterator = matchAreas.iterator();

                    while (iterator.hasNext()) {
                        MatchArea next = (MatchArea) iterator.next();
                        int color = ContextCompat.getColor(textView.getContext(), highlightColorResource);
                        // The spans use the matched ranges directly, with start inclusive and end
                        // exclusive.
                        spannableString.setSpan(new ForegroundColorSpan(color), next.start, next.end, 0);
                    }
                    textView.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), defaultTextColorResource));
                }
            }
        }
    }

    private ArrayList getMatchAreas(String sourceText) {
        String sourceLowercase = sourceText.toLowerCase();
        Matcher matcher = pattern.matcher(" " + sourceLowercase);
        ArrayList matchingAreas = new ArrayList<>();
        if (matcher.find()) {
            // The group includes the leading space added before matching, so trimming it leaves
            // only the matched characters. For example, filter "ma" on "Main Market" finds " ma",
            // trims to "ma" and has indexes [0, 5]. Index 0 yields the area [0, 2], after which
            // the loop stops.
            String initialMatchedFilter = matcher.group();
            String matchedFilterTrimmed = initialMatchedFilter.trim();
            List allIndexes = getAllIndexes(sourceLowercase, matchedFilterTrimmed);
            for (Object startIndex_ : allIndexes) {
                int startIndex = (Integer) startIndex_;
                while (startIndex >= 0) {
                    if (isFirstLettersInSource(startIndex) || hasSpaceCharacterBeforeArea(sourceLowercase, startIndex)) {
                        matchingAreas.add(new MatchArea(startIndex, startIndex + matchedFilterTrimmed.length()));
                    }
                    startIndex = sourceLowercase.indexOf(initialMatchedFilter, startIndex + 1);
                }
                if (!matchingAreas.isEmpty()) {
                    break;
                }
            }
        }
        return matchingAreas;
    }

    private boolean hasSpaceCharacterBeforeArea(String sourceTextLowercase, int index) {
        // Callers must not pass 0 here, because charAt(index - 1) would throw. getMatchAreas
        // avoids this by checking isFirstLettersInSource first.
        return sourceTextLowercase.toCharArray().length > index && sourceTextLowercase.charAt(index - 1) == ' ';
    }

    private boolean isFirstLettersInSource(int index) {
        return index == 0;
    }

    private class MatchArea {
        private final int start;
        private final int end;

        public MatchArea(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
