/*
 * Holds a version as an int array parsed from dotted text, compares two versions part by part from
 * the left, and prints a version back in dotted form.
 */
package de.gartatix.sonntag.and.utils;

/**
 * A dotted version number such as "1.2" or "3.0.1"; missing parts count as 0 when compared.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int... parts) {
        _parts = parts;
    }

    /**
     * Parses "major.minor[.more]"; throws NumberFormatException on a part that is not a number.
     */
    public static Version fromString(String version) {
        // split drops trailing empty tokens, so "1.2." parses as 1.2, while "1..2" has an empty
        // middle token and throws.
        String[] tokens = version.trim().split("\\.");
        int[] parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            parts[i] = Integer.parseInt(tokens[i]);
        }
        return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
        int count = Math.max(_parts.length, other._parts.length);
        for (int i = 0; i < count; i++) {
            // A missing part counts as 0, so "1.2" against "1.2.0" compares as 0, and "1.10"
            // against "1.9" returns 1 because 10 > 9.
            int mine = i < _parts.length ? _parts[i] : 0;
            int theirs = i < other._parts.length ? other._parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < _parts.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            // No parts are added or trimmed: a Version parsed from "1.2.0" prints "1.2.0", so two
            // versions that compare as equal can print differently.
            builder.append(_parts[i]);
        }
        return builder.toString();
    }
}
