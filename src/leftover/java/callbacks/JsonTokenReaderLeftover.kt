/*
 * One class plays several roles on the shared buffer and position fields, selected by the kind
 * passed to the primary constructor. The roles are a growable char buffer that writes JSON text, a
 * tree reader that pulls tokens from a TokenLexer into JsonNode values, a list cursor and a fixed
 * stack. The writer methods append into buffer as a CharArray and advance position, and toString
 * returns the written part. The reader methods treat buffer as the lexer and reuse position as the
 * nesting depth, recursing from readElement into readArray and parseObject. Each method casts
 * buffer to the type its role needs, so calling a method of another role fails that cast.
 */
package callbacks
import android.app.Activity
import androidx.appcompat.widget.w_2
import com.calbero.images.ui.License
import java.util.ArrayList
import kotlin.math.max
import jsonparse.CharSink
import jsonparse.EscapeTables
import jsonparse.JsonErrors
import jsonparse.TokenLexer
import jsontree.JsonArrayNode
import jsontree.JsonLiteralNode
import jsontree.JsonNode
import jsontree.JsonNullNode
import jsontree.JsonObjectNode
import jsontree.JsonPrimitiveNode
import segments.Segment
import stack.StackEntry
import support.DialogHelper
import app.ui.LicenseCallback
import tasks.DeferredTask

/**
 * JsonTokenReader's JSON lexer, writer and tree reader, merged in from a JSON library; nothing in the
 * app creates those kinds. Kept here unchanged, out of the build.
 */
class JsonTokenReaderLeftover {
    /**
     * Kind 3 is built around a TokenLexer, the type every reader method casts buffer to.
     */
    constructor(n: w_2, d: TokenLexer) : this(3, d, 0 ) {}

    /**
     * Kind 5 is built around a list of strings, matching hasNext's cast of buffer to ArrayList.
     */
    constructor(d: ArrayList<String>) : this(5, d, 0) {}

    /**
     * Kind 1 takes an array of Segment and passes c as the third argument.
     */
    constructor(c: Int, d: Array<Segment>) : this(1, d, c) {}

    override fun writeChar(c: Char) {
        // Reserving one slot first keeps the write in bounds, and the post-increment leaves
        // position at the next free slot.
        ensureCapacity(position, 1)
        (buffer as CharArray)[position++] = c
    }

    /**
     * Writes text between double quotes, replacing characters flagged in
     * EscapeTables.escapeMarkers, and leaves position just past the closing quote. Example: with
     * no flagged characters, "ab" written at position 10 puts quotes at 10 and 13, the letters at
     * 11 and 12, and sets position to 14.
     */
    override fun writeQuotedString(text: String) {
        var lastPos = position
        // This reserves room for the text plus both quotes. Escapes grow the buffer later, as
        // needed.
        ensureCapacity(lastPos, text.length + 2)
        var textStartIndex = lastPos + 1
        (buffer as CharArray)[lastPos++] = '"'
        // textLastIndex is where the closing quote goes when nothing needs escaping.
        val textLastIndex = lastPos + text.length
        // Fast path: the text is copied whole and then scanned. At the first character that needs
        // escaping, the rest is rewritten from that character on.
        text.toCharArray(buffer as CharArray, lastPos, 0, text.length)
        while (lastPos < textLastIndex) {
            val ch = (buffer as CharArray)[lastPos]
            if (ch.code < EscapeTables.escapeMarkers.size && EscapeTables.escapeMarkers[ch.code].toInt() != 0) {
                // Nothing before this point grew, so lastPos - textStartIndex is the index in text
                // of the first character to escape.
                for (i in (lastPos - textStartIndex) until text.length) {
                    // Two slots are reserved per source character, enough for a literal or a
                    // two-character escape; longer replacement strings reserve their own length
                    // below.
                    ensureCapacity(lastPos, 2)
                    val otherCh = text[i]
                    // Characters past the end of the marker table are never escaped.
                    val escapeType = if (otherCh.code < EscapeTables.escapeMarkers.size) EscapeTables.escapeMarkers[otherCh.code].toInt() else 0
                    if (escapeType != 0) {
                        if (escapeType == 1) {
                            // Marker 1 means the character is replaced by a full string from
                            // escapeStrings.
                            val escapedString = EscapeTables.escapeStrings[otherCh.code]!!
                            ensureCapacity(lastPos, escapedString.length)
                            escapedString.toCharArray(buffer as CharArray, lastPos, 0, escapedString.length)
                            lastPos += escapedString.length
                            position = lastPos
                        } else {
                            // Two-character escape: a backslash followed by the marker character.
                            (buffer as CharArray)[lastPos] = '\\'
                            (buffer as CharArray)[lastPos + 1] = escapeType.toChar()
                            lastPos += 2
                            position = lastPos
                        }
                    } else {
                        (buffer as CharArray)[lastPos] = otherCh
                        lastPos++
                    }
                }
                // The closing quote needs its own slot because escapes may have filled the buffer
                // up to lastPos.
                ensureCapacity(lastPos, 1)
                (buffer as CharArray)[lastPos] = '"'
                position = lastPos + 1
                return
            }
            ++lastPos
        }
        (buffer as CharArray)[textLastIndex] = '"'
        // The first reservation of text.length + 2 already guaranteed room for that closing quote,
        // so no further growth is needed on the fast path.
        position = textLastIndex + 1
    }

    override fun writeRawString(text: String) {
        // Empty text returns before any capacity check, so the buffer never grows for it.
        if (text.isEmpty()) {
            return
        }
        ensureCapacity(position, text.length)
        text.toCharArray(buffer as CharArray, position, 0, text.length)
        position += text.length
    }

    override fun writeLong(l: Long) {
        // Long.toString yields only digits and an optional minus sign, so no quoting or escaping
        // applies.
        writeRawString(l.toString())
    }

    /**
     * Only kind 4 gets a 256-slot array, the capacity at which pushElement stops storing; every
     * other kind passes null.
     */
    constructor(i: Int) : this(i, if (i == 4) arrayOfNulls<Any>(256) else null, 0) {}

    fun ensureCapacity(minSize: Int, ensureAvailable: Int) {
        val requiredCapacity = minSize + ensureAvailable
        // Growing to at least double keeps appends amortized. For example, size 16, minSize 10 and
        // ensureAvailable 8 give copyOf(max(18, 20)), which is 20 slots.
        if ((buffer as CharArray).size <= requiredCapacity) {
            buffer = (buffer as CharArray).copyOf(max(requiredCapacity, 2 * minSize))
        }
    }

    fun hasNext(): Boolean {
        // Used by the kind-5 cursor: position indexes the string list, and true means an element
        // remains at that index.
        return position < (buffer as ArrayList<*>).size
    }

    fun readElement(): JsonNode {
        val d = buffer as TokenLexer
        // The branches dispatch on the peeked token kind; readArray and parseObject take the
        // opening token themselves.
        val tokenKind = d.peekToken()
        if (tokenKind == 1.toByte()) {
            return readPrimitive(true)
        }
        if (tokenKind == 0.toByte()) {
            return readPrimitive(false)
        } else if (tokenKind == 6.toByte()) {
            val n: JsonNode
            // Deeply nested objects switch to a heap-based recursion to avoid a stack overflow.
            if (++position != 200) {
                n = parseObject()
            } else {
                n = DeepRecursiveFunction<Unit, JsonNode> { readObject() }.invoke(Unit)
            }
            // Restores the depth for the next sibling element.
            position--
            return n
        } else if (tokenKind != 8.toByte()) {
            d.fail("Cannot read Json element because of unexpected ${JsonErrors.tokenDescription(tokenKind)}")
        }
        return readArray()
    }

    fun readArray(): JsonArrayNode {
        val d = buffer as TokenLexer
        var token = d.nextToken()
        // The opening bracket has been consumed, so a comma next means input like "[,".
        if (d.peekToken() == 4.toByte()) {
            d.fail("Unexpected leading comma")
        }
        val result = ArrayList<JsonNode>()
        // Each pass reads one element and then one separator; after a comma the loop asks
        // canConsumeValue again.
        while (d.canConsumeValue()) {
            val element = readElement()
            result.add(element)
            // Check for the next token
            token = d.nextToken()
            // Anything other than a comma must close the array
            if (token != 4.toByte()) {
                val isEnd = (token == 9.toByte())
                val currentPosition = d.currentPosition
                if (!isEnd) d.fail("Expected end of the array or comma", currentPosition)
            }
        }
        // If the loop never ran, token is still the opening bracket and a closing one must follow.
        // A comma here means a trailing comma.
        if (token == 8.toByte()) {
            d.expectToken(9)
        } else if (token == 4.toByte()) {
            JsonErrors.invalidTrailingComma(d, "array")
        }
        return JsonArrayNode(result)
    }

    fun readPrimitive(isString: Boolean): JsonPrimitiveNode {
        val d = buffer as TokenLexer
        // The isString flag picks the lexer method and is also stored on the resulting literal
        // node, so quoted and unquoted text stay distinguishable later.
        val string = if (!isString) d.consumeStringLenient() else d.consumeString()
        // Only an unquoted null becomes JsonNullNode. A quoted "null" stays a string literal.
        if (!isString && string == "null")
            return JsonNullNode
        return JsonLiteralNode(string, isString)
    }

    fun pushElement(elem: StackEntry) {
        // buffer holds the kind-4 array, and position counts the entries pushed so far.
        val b_ = buffer as Array<Any?>
        // Pushes beyond the array's capacity are dropped without error.
        if (position < b_.size) b_[position++] = elem
    }

    private fun parseObject(): JsonNode {
        val d = this.buffer as TokenLexer
        var token = d.expectToken(6)
        if (d.peekToken() == 4.toByte()) {
            d.fail("Unexpected leading comma")
        }
        val result = LinkedHashMap<String, JsonNode>()
        while (d.canConsumeValue()) {
            // Keys are read with consumeString, and each key must be followed by token 5 before
            // its value is read.
            val key: String = d.consumeString()
            d.expectToken(5)
            val element = readElement()
            // For a duplicate key the later value wins, but the key keeps the position of its
            // first occurrence.
            result[key] = element
            token = d.nextToken()
            // A comma restarts the loop for the next key; any other token but 7 is reported
            // through fail, and the break ends the object.
            if (token == 4.toByte()) continue
            if (token != 7.toByte()) d.fail("Expected end of the object or comma")
            break
        }
        // If no member was read, token is still the opening brace and a closing one must follow.
        if (token == 6.toByte()) {
            d.expectToken(7)
        } else if (token == 4.toByte()) {
            JsonErrors.invalidTrailingComma(d, "object")
        }
        return JsonObjectNode(result)
    }

    /**
     * Runs the same member loop as parseObject; readElement enters it once the depth counter
     * reaches 200.
     */
    suspend fun DeepRecursiveScope<Unit, JsonNode>.readObject(): JsonNode {
        val d = buffer as TokenLexer
        var token = d.expectToken(6)
        if (d.peekToken() == 4.toByte()) {
            d.fail("Unexpected leading comma")
        }
        val result = LinkedHashMap<String, JsonNode>()
        while (d.canConsumeValue()) {
            val key: String = d.consumeString()
            d.expectToken(5)
            // callRecursive re-enters readObject with its frames on the heap instead of the thread
            // stack.
            val element = callRecursive(Unit)
            result[key] = element
            token = d.nextToken()
            if (token == 4.toByte()) continue
            if (token != 7.toByte()) d.fail("Expected end of the object or comma")
            break
        }
        if (token == 6.toByte()) {
            d.expectToken(7)
        } else if (token == 4.toByte()) {
            JsonErrors.invalidTrailingComma(d, "object")
        }
        return JsonObjectNode(result)
    }

    override fun toString(): String {
        // Kind 2 is the writer role; every other kind falls back to the superclass's toString.
        return when (kind) {
            2 -> {
                // Only the first position characters hold written output; the rest is spare
                // capacity.
                String(buffer as CharArray, 0, position)
            }
            else ->
                super.toString()
        }
    }
}
