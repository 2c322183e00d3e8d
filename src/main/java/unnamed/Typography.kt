package unnamed

/**
 * Character constants for typographic symbols, kept as Char so they can be concatenated into
 * strings or compared with single characters; each doc comment gives the Unicode code point, which
 * must match the escape if a value is edited. The ASCII entries are written literally, so their
 * code points sit only in the comments.
 */
object Typography {
    /** Double low quote, U+201e */
    const val lowDoubleQuote = '\u201e'

    /** U+2020 */
    const val dagger = '\u2020'

    /** U+2021 */
    const val doubleDagger = '\u2021'

    /** U+2022 */
    const val bullet = '\u2022'

    /** U+2026 */
    const val ellipsis = '\u2026'

    /** Prime, U+2032 */
    const val prime = '\u2032'

    /** Double prime, U+2033 */
    const val doublePrime = '\u2033'

    /** Euro, U+20AC */
    const val euro = '\u20ac'

    /** Trademark, U+2122 */
    const val tm = '\u2122'

    /** U+2248 */
    const val almostEqual = '\u2248'

    /** U+2260 */
    const val notEqual = '\u2260'

    /** U+2264 */
    const val lessOrEqual = '\u2264'

    /** U+2265 */
    const val greaterOrEqual = '\u2265'

    /** Quotation mark, U+0022 */
    const val quote = '"'

    /** Dollar sign, U+0024 */
    const val dollar = '$'

    /** Ampersand, U+0026 */
    const val amp = '&'

    /** Less-than sign, U+003c */
    const val less = '<'

    /** Greater-than sign, U+003e */
    const val greater = '>'

    /** Non breaking space, U+00A0 */
    const val nbsp = '\u00a0'

    /** Multiplication sign, U+00D7 */
    const val times = '\u00d7'

    /** Cent sign, U+00A2 */
    const val cent = '\u00a2'

    /** Pound sign, U+00A3 */
    const val pound = '\u00a3'

    /** Section sign, U+00A7 */
    const val section = '\u00a7'

    /** Copyright symbol, U+00A9 */
    const val copyright = '\u00a9'

    /** Left-pointing double angle quotation mark, U+00AB */
    const val leftGuillemete = '\u00ab'

    /** Right-pointing double angle quotation mark, U+00BB */
    const val rightGuillemete = '\u00bb'

    /** Registered sign, U+00AE */
    const val registered = '\u00ae'

    /** U+00B0 */
    const val degree = '\u00b0'

    /** U+00B1 */
    const val plusMinus = '\u00b1'

    /** U+00B6 */
    const val paragraph = '\u00b6'

    /** U+00B7 */
    const val middleDot = '\u00b7'

    /** U+00BD */
    const val half = '\u00bd'

    /** n dash, U+2013 */
    const val ndash = '\u2013'

    /** m dash, U+2014 */
    const val mdash = '\u2014'

    /** Left single quotation mark, U+2018 */
    const val leftSingleQuote = '\u2018'

    /** Right single quotation mark, U+2019 */
    const val rightSingleQuote = '\u2019'

    /** Low single quotation mark, U+201a */
    const val lowSingleQuote = '\u201a'

    /** Left double quotation mark, U+201c */
    const val leftDoubleQuote = '\u201c'

    /** Right double quotation mark, U+201d */
    const val rightDoubleQuote = '\u201d'
}
