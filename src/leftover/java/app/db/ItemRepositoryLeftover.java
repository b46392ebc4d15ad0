/*
 * Gathers several unrelated helpers that share the untyped fields scratch and frameCallback and
 * the object host. Each method casts these to the type it needs, so a method only works while they
 * hold that type. On the SVG path, parse reads a stream that may be gzipped. toPicture or
 * getViewBox then picks a size, renderToPicture draws, and findReference resolves "#id" links
 * through findNodeById and a cache. findGraphemeBreaks scans text for emoji sequences and asks
 * measureCluster whether to skip ones the paint already draws. The rest handle backspace over
 * spans and measuring of constraint widgets.
 */
package app.db;

import emoji.EmojiMatcher;
import emoji.EmojiNode;
import emoji.RenderContext;
import emoji.SpanRange;
import emoji.TextMeasurer;
import emoji.TextSpanState;

import graphics.SvgRoot;
import graphics.TextCacheRef;
import graphics.TextWidthUtil;

import metadata.EmojiHolder;

import buffers.ByteBufferTable;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseArray;
import android.view.Choreographer;
import android.view.KeyEvent;

import androidx.room.util.DBUtil;

import com.calbero.images.db.AppDatabase_Impl;
import com.calbero.images.db.ItemEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import measure.MeasureSpec;

import svg.RenderState;
import svg.SvgRenderer;
import svg.SvgParseException;
import svg.SvgLength;
import svg.ParseState;
import svg.StyleDefaults;
import svg.SvgDocument;
import svg.SvgGroup;
import svg.SvgElement;
import svg.SvgNode;
import svg.SvgStyle;
import svg.ViewBox;

import widgets.ConstraintLayout2;
import widgets.ConstraintWidget;

/**
 * ItemRepository's members merged in from SVG, emoji and constraint-layout library code; nothing
 * in the app calls them. Kept here unchanged, out of the build.
 */
final class ItemRepositoryLeftover {
    /**
     * Untyped slot. The constructor stores a Choreographer here, layoutWidget reads it as a
     * MeasureSpec, and findGraphemeBreaks reads it as an EmojiHolder whose rootNode starts the
     * trie.
     */
    public Object scratch;
    /**
     * Untyped slot. The constructor stores a callback built around this object here.
     * measureCluster reads it as a TextMeasurer, findReference as the id cache HashMap, and
     * measureChild as a ConstraintLayout2.
     */
    public Object frameCallback;
    public static ItemRepository instance;
    /**
     * Choreographer.getInstance returns the instance of the calling thread, so this constructor
     * must run on a thread with a Looper.
     */
    public ItemRepository(SvgRoot root) {
        this.host = root;
        this.scratch = Choreographer.getInstance();
        this.frameCallback = new androidx.dynamicanimation.animation.a_2(this);
    }

    /**
     * Removes a whole SpanRange in one keystroke when the cursor touches it. Returns true only if
     * text was deleted, which lets the caller consume the key.
     */
    public static boolean deleteSpanOnBackspace(Editable text, KeyEvent event, boolean selectionControllerActive) {
        // Any modifier on the key leaves it to default handling, and false is returned.
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selStart = Selection.getSelectionStart(text);
            int selEnd = Selection.getSelectionEnd(text);
            // A missing selection or a non-empty range is left to default key handling.
            if (selStart == -1 || selEnd == -1 || selStart != selEnd)
                return false;
            // The query covers only the cursor position, and the checks below narrow which
            // returned span counts as touched.
            SpanRange[] spans = text.getSpans(selStart, selEnd, SpanRange.class);
            if ((spans != null) && (spans.length > 0)) {
                for (SpanRange span : spans) {
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    // With the controller active, a cursor at the span start deletes it; otherwise
                    // a cursor at the span end does. A cursor strictly inside the span always
                    // deletes it. Only the first matching span is removed.
                    if ((selectionControllerActive && spanStart == selStart) ||
                            (!selectionControllerActive && spanEnd == selStart) ||
                            ((selStart > spanStart) && (selStart < spanEnd))) {
                        // Example: a span over [4, 9) with the cursor at 9 and the controller
                        // inactive matches on spanEnd, so characters 4 to 8 go in one step. A
                        // cursor at 6 matches in either mode.
                        text.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search: the group itself is checked first, then each child before that child's
     * descendants. Returns null when no element matches. id must not be null.
     */
    public static SvgElement findNodeById(SvgGroup group, String id) {
        // The group passed in is cast to SvgElement, so the top-level call needs a group that is
        // also an element.
        if (id.equals(((SvgElement) group).id))
            return (SvgElement) group;
        List<SvgNode> list = (List<SvgNode>) group.getChildren();
        for (SvgNode svgNode : list) {
            // Children that are not SvgElement are skipped together with anything below them.
            if (svgNode instanceof SvgElement) {
                SvgElement svgElement = (SvgElement) svgNode;
                if (id.equals(svgElement.id))
                    return svgElement;
                if (svgNode instanceof SvgGroup) {
                    SvgGroup svgGroup = (SvgGroup) svgNode;
                    // A null from a subtree means the scan goes on with the next sibling rather
                    // than stopping.
                    SvgElement found = findNodeById(svgGroup, id);
                    if (found != null)
                        return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the parsed root, or null if the parser set none. The stream is closed in every case,
     * even when parsing throws.
     */
    public static ItemRepository parse(InputStream stream) throws SvgParseException {
        ParseState svgParser = new ParseState();
        svgParser.svg = null;
        svgParser.currentElement = null;
        svgParser.ignoring = false;
        svgParser.inMetadata = false;
        svgParser.metadataTag = null;
        svgParser.metadataContents = null;
        svgParser.inStyle = false;
        svgParser.styleContents = null;

        // Peeking at the header needs mark/reset, so a stream without mark support is wrapped
        // first.
        if (!stream.markSupported())
            stream = new BufferedInputStream(stream);
        try {
            // The mark lets reset undo the two header bytes read next, so the parser still sees
            // the stream from its first byte.
            stream.mark(3);
            // The first byte goes in the low half and the second in the high half, so bytes 1F 8B
            // give 0x8B1F. At end of stream read returns -1, which never produces a match. A read
            // error here is swallowed, and the stream is then parsed as is.
            int num = stream.read() + (stream.read() << 8);
            stream.reset();
            // 35615 == 0x8B1F, the GZIP magic bytes
            if (num == 35615)
                stream = new BufferedInputStream(new GZIPInputStream(stream));
        } catch (IOException e) {
        }
        try {
            // Up to 4096 bytes read by the parser can be rewound with reset. On the gzip path the
            // mark applies to decompressed bytes, because the outer BufferedInputStream wraps the
            // GZIPInputStream.
            stream.mark(4096);
            svgParser.parse(stream);
        } finally {
            try {
                // Closing the outermost stream also closes the streams it wraps, down to the
                // caller's stream.
                stream.close();
            } catch (IOException e) {
                // A close failure is only logged, so it never replaces an exception thrown by
                // parse.
                Log.e("SVGParser", "Exception thrown closing input stream");
            }
        }
        return svgParser.svg;
    }

    /**
     * Returns (0, 0, width, height), or all -1 when width is missing, zero or has unit 9, 2 or 3.
     * The same -1 result comes back when a present height is zero or has one of those units.
     */
    public ViewBox getViewBox() {
        float heightPx;
        SvgDocument svgDocument = (SvgDocument) host;

        SvgLength width = svgDocument.width;
        SvgLength height = svgDocument.height;
        if (width != null && !width.isZero() && width.unit != 9 && width.unit != 2 && width.unit != 3) {
            // floatValue is used as is, without resolving against a renderer.
            float unitToPixels = width.floatValue();
            if (height != null) {
                if (height.isZero() || height.unit == 9 || height.unit == 2 || height.unit == 3)
                    return new ViewBox(-1.0F, -1.0F, -1.0F, -1.0F);
                heightPx = height.floatValue();
            } else {
                ViewBox viewBox = ((SvgDocument) this.host).viewBox;
                // If the viewBox width is 0, the float division below yields Infinity or NaN
                // rather than throwing.
                if (viewBox != null) {
                    // A missing height follows the viewBox ratio: width 200 with a 100x50 viewBox
                    // gives height 100. With no viewBox the box is square.
                    heightPx = (viewBox.height * unitToPixels) / viewBox.width;
                } else {
                    heightPx = unitToPixels;
                }
            }
            // Example: width 300 and height 150 give (0, 0, 300, 150). Width 300 with no height
            // and no viewBox gives (0, 0, 300, 300).
            return new ViewBox(0.0F, 0.0F, unitToPixels, heightPx);
        }
        return new ViewBox(-1.0F, -1.0F, -1.0F, -1.0F);
    }

    /**
     * Caches the answer in the low two bits of glyphState: 0 is unknown, 1 is no glyph, 2 is glyph
     * present. Bit 2 is kept. Returns true only when the paint has a glyph for text[start, end).
     */
    public boolean measureCluster(CharSequence text, int start, int end, TextSpanState style) {
        // Non-zero low bits mean an earlier call already decided, so the paint is not consulted
        // again for this style.
        if ((style.glyphState & 0x3) == 0) {
            TextMeasurer textMeasurer = (TextMeasurer) this.frameCallback;
            ByteBufferTable table = style.getMetadataItem();
            int offset = table.offset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            ThreadLocal localSb = TextMeasurer.stringBuilder;
            if (localSb.get() == null) {
                localSb.set(new StringBuilder());
            }
            // The builder is thread-local and reused, so it is cleared before every use.
            StringBuilder sbAppend = (StringBuilder) localSb.get();
            sbAppend.setLength(0);
            // Copies text[start, end) one char at a time, advancing the start parameter in place.
            // end is exclusive.
            while (start < end) {
                sbAppend.append(text.charAt(start));
                start++;
            }
            String string = sbAppend.toString();
            TextPaint textPaint = textMeasurer.textPaint;
            int level = TextCacheRef.level;
            boolean widthUtil = TextWidthUtil.hasGlyph(textPaint, string);
            // Example: glyphState 0b100 with a glyph present becomes 0b110, since the mask 0x4
            // keeps bit 2 and 0x2 is added.
            style.glyphState = (style.glyphState & 0x4) | (widthUtil ? 0x2 : 0x1);
        }
        return (style.glyphState & 0x3) == 0x2;
    }

    /**
     * Copies the widget's behaviors and size into the shared MeasureSpec, and lets the measurer
     * fill in the measured fields. Those results are then written back to the widget. Because
     * scratch is shared, calls must not overlap.
     */
    public boolean layoutWidget(int measureStrategy, androidx.constraintlayout.widget.f_2 directrived, ConstraintWidget constraintWidget) {
        // The shared spec is overwritten on every call and serves as the in/out record for the
        // measuring call below.
        MeasureSpec measureSpec = (MeasureSpec) this.scratch;
        int[] behaviors = constraintWidget.dimensionBehaviors;
        int[] matchDefaults = constraintWidget.matchConstraintDefaults;
        measureSpec.horizontalBehavior = behaviors[0];
        measureSpec.verticalBehavior = behaviors[1];
        measureSpec.horizontalDimension = constraintWidget.getWidth();
        measureSpec.verticalDimension = constraintWidget.getHeight();
        measureSpec.needsSolverPass = false;
        measureSpec.strategy = measureStrategy;
        // Only behavior 3 counts as match, so a ratio on an axis with any other behavior changes
        // nothing.
        boolean horizontalMatch = measureSpec.horizontalBehavior == 3;
        boolean verticalMatch = measureSpec.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && constraintWidget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && constraintWidget.dimensionRatio > 0.0f;
        // Behavior 3 with a positive ratio and match default 4 is passed to the measurer as
        // behavior 1.
        if (horizontalRatio && matchDefaults[0] == 4) {
            measureSpec.horizontalBehavior = 1;
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            measureSpec.verticalBehavior = 1;
        }
        directrived.b(constraintWidget, measureSpec);
        // The measured fields are copied back unconditionally, so whatever the spec holds after
        // the call becomes the widget's size and baseline.
        constraintWidget.setWidth(measureSpec.measuredWidth);
        constraintWidget.setHeight(measureSpec.measuredHeight);
        constraintWidget.hasBaseline = measureSpec.measuredHasBaseline;
        constraintWidget.setBaselineDistance(measureSpec.measuredBaseline);
        // strategy is reset so the spec does not carry it into the next call.
        measureSpec.strategy = 0;
        // The flag was set to false above, so a true result can only come from the measuring call.
        return measureSpec.needsSolverPass;
    }

    /**
     * Walks charSequence from index to end through the trie at scratch. Each complete match is
     * reported to handleEmoji, up to maxMatches; the walk stops early when handleEmoji returns
     * false. Unless processAll is set, matches that measureCluster reports as having a glyph are
     * skipped. action 1 means no match: matchStart moves one code point and matching restarts.
     * action 2 consumes the code point. action 3 emits [matchStart, index) without consuming, so
     * the current code point is read again as the start of the next match.
     */
    public final Object findGraphemeBreaks(CharSequence charSequence, int index, int end, int maxMatches, boolean processAll, RenderContext renderContext) {
        // A new matcher is made on each call and starts at the trie root, so no match state
        // carries over between calls.
        EmojiMatcher emojiMatcher = new EmojiMatcher((EmojiNode) ((EmojiHolder) this.scratch).rootNode);
        // index must be below the sequence length, or codePointAt throws.
        int codePoint = Character.codePointAt(charSequence, index);
        int matchStart = index;
        int matchCount = 0;
        boolean keepGoing = true;
        // The loop ends on reaching end, on reaching maxMatches, or when handleEmoji asks to stop.
        while (index < end && matchCount < maxMatches && keepGoing) {
            SparseArray sparseArray = emojiMatcher.currentNode.children;
            EmojiNode node = sparseArray == null ? null : (EmojiNode) sparseArray.get(codePoint);
            int state = emojiMatcher.state;
            // action stays 3, the emit case, only when an open sequence meets a code point with no
            // child, other than 65038 or 65039, at a node that carries data.
            int action = 3;
            // Outside a sequence, a code point that is a child of the current node opens one at
            // depth 1. Any other code point is dropped through action 1.
            if (state != 2) {
                if (node != null) {
                    emojiMatcher.state = 2;
                    emojiMatcher.currentNode = node;
                    emojiMatcher.currentDepth = 1;
                    action = 2;
                } else {
                    emojiMatcher.reset();
                    action = 1;
                }
            } else if (node != null) {
                emojiMatcher.currentNode = node;
                emojiMatcher.currentDepth++;
                action = 2;
            } else if (codePoint == 65038) {
                emojiMatcher.reset();
                action = 1;
            } else if (codePoint != 65039) {
                // Any other unmatched code point closes the sequence. It is emitted if the node
                // reached carries data, and discarded otherwise.
                EmojiNode node2 = emojiMatcher.currentNode;
                if (node2.data != null) {
                    // A one-code-point match is emitted only when isEmojiStyle holds; longer
                    // matches always are.
                    if (emojiMatcher.currentDepth == 1) {
                        if (emojiMatcher.isEmojiStyle()) {
                            emojiMatcher.flushNode = emojiMatcher.currentNode;
                            emojiMatcher.reset();
                        } else {
                            emojiMatcher.reset();
                            action = 1;
                        }
                    } else {
                        emojiMatcher.flushNode = node2;
                        emojiMatcher.reset();
                    }
                } else {
                    emojiMatcher.reset();
                    action = 1;
                }
            } else {
                action = 2;
            }
            emojiMatcher.lastCodepoint = codePoint;
            if (action == 1) {
                // action 1 advances from matchStart, not from index, so after a failed attempt
                // over several code points the scan retries one code point after where that
                // attempt began. A surrogate pair at matchStart moves it by 2.
                int charCount = Character.charCount(Character.codePointAt(charSequence, matchStart));
                matchStart += charCount;
                // At end, codePoint keeps its old value, and the loop condition stops on index.
                if (matchStart < end) {
                    codePoint = Character.codePointAt(charSequence, matchStart);
                }
                index = matchStart;
            } else if (action != 2) {
                if (action == 3) {
                    // flushNode was set earlier in this same pass by the branch that chose action
                    // 3.
                    if (processAll || !measureCluster(charSequence, matchStart, index, emojiMatcher.flushNode.data)) {
                        keepGoing = renderContext.handleEmoji(charSequence, matchStart, index, emojiMatcher.flushNode.data);
                        matchCount++;
                    }
                    // Whether or not the match was reported, the next one starts here.
                    matchStart = index;
                }
            } else {
                // charCount makes a surrogate pair advance index by two chars.
                index += Character.charCount(codePoint);
                if (index < end) {
                    codePoint = Character.codePointAt(charSequence, index);
                }
            }
        }
        // A sequence still open at the end is emitted under the same rules, including maxMatches
        // and keepGoing.
        if (emojiMatcher.state == 2 && emojiMatcher.currentNode.data != null && ((emojiMatcher.currentDepth > 1 || emojiMatcher.isEmojiStyle()) && matchCount < maxMatches && keepGoing && (processAll || !measureCluster(charSequence, matchStart, index, emojiMatcher.currentNode.data)))) {
            // The result of this last handleEmoji call is not needed, since nothing follows it.
            renderContext.handleEmoji(charSequence, matchStart, index, emojiMatcher.currentNode.data);
        }
        // The method keeps no result of its own, so whatever renderContext collected is returned.
        return renderContext.getResult();
    }

    /**
     * Size order: explicit width and height (neither in unit 9), then width plus the viewBox
     * ratio, then height plus the viewBox ratio, else 512x512. Sizes are rounded up. For example,
     * height 30.2 with a 200x100 viewBox gives ceil(60.4)=61 by ceil(30.2)=31.
     */
    public Picture toPicture() {
        SvgLength height;
        float heightDpi;
        float widthDpi;
        Picture picture;
        SvgDocument svgDocument = (SvgDocument) host;
        ViewBox viewBox = svgDocument.viewBox;
        SvgLength width = svgDocument.width;
        // floatValue is used as is, as in getViewBox, without resolving units.
        if (width != null && width.unit != 9 &&
                (height = ((SvgDocument) host).height) != null && height.unit != 9) {
            widthDpi = width.floatValue();
            heightDpi = ((SvgDocument) host).height.floatValue();
        } else {
            // A width without a viewBox also lands here, so it ends at 512x512 unless both a
            // height and a viewBox exist.
            if (width == null || viewBox == null) {
                SvgLength documentHeight = ((SvgDocument) host).height;
                if (documentHeight == null || viewBox == null) {
                    picture = renderToPicture(512, 512);
                } else {
                    float heightPx = documentHeight.floatValue();
                    int scaledWidth = (int) Math.ceil((viewBox.width * heightPx) / viewBox.height);
                    picture = renderToPicture(scaledWidth, (int) Math.ceil(heightPx));
                }
                return picture;
            }
            // A width in unit 9 is still used here when a viewBox exists, because the unit test
            // above only guards the case with both sides.
            widthDpi = width.floatValue();
            heightDpi = (viewBox.height * widthDpi) / viewBox.width;
        }
        // Each side is rounded up before the int cast, so 99.01 becomes 100.
        return renderToPicture((int) Math.ceil(widthDpi), (int) Math.ceil(heightDpi));
    }

    /**
     * Render an SVG document to a {@link Picture} of a given width and height.
     */
    public Picture renderToPicture(int width, int height) {
        Picture picture = new Picture();
        // Everything drawn on this canvas before endRecording becomes the picture's content.
        Canvas canvas = picture.beginRecording(width, height);
        // A missing document width or height falls back to this picture size.
        ViewBox viewBox = new ViewBox(0, 0, width, height);
        SvgRenderer renderer = new SvgRenderer();
        renderer.canvas = canvas;
        renderer.svg = this;
        SvgDocument svgDocument = (SvgDocument) host;
        if (svgDocument != null) {
            float resolvedWidth;
            float resolvedHeight;
            ViewBox viewBox2 = svgDocument.viewBox;

            SvgStyle svgStyle = svgDocument.aspectRatio;


            renderer.state = new RenderState();
            renderer.stateStack = new Stack<>();
            // The base state takes the default style and a copy of it is pushed, so the bottom of
            // the stack holds the defaults.
            renderer.updateStyle((RenderState) renderer.state, StyleDefaults.getDefault());
            ((RenderState) renderer.state).viewPort = null;
            ((RenderState) renderer.state).directRendering = false;
            ((Stack<RenderState>) renderer.stateStack).push(new RenderState((RenderState) renderer.state));
            renderer.matrixStack = new Stack<>();
            renderer.parentStack = new Stack<>();

            Boolean directRendering = svgDocument.directRendering;
            if (directRendering != null) {
                ((RenderState) renderer.state).directRendering = directRendering.booleanValue();
            }
            // statePush and statePop bracket the render, so the state on the stack is restored
            // afterwards.
            renderer.statePush();
            ViewBox viewBox3 = new ViewBox(viewBox);
            SvgLength svgWidth = svgDocument.width;
            if (svgWidth != null) {
                // resolve receives the renderer and the picture width, so the document width is
                // resolved against the requested picture size. Height follows the same way below.
                resolvedWidth = svgWidth.resolve(renderer, viewBox3.width);
            } else {
                resolvedWidth = viewBox3.width;
            }
            viewBox3.width = resolvedWidth;
            SvgLength svgHeight = svgDocument.height;
            if (svgHeight != null) {
                resolvedHeight = svgHeight.resolve(renderer, viewBox3.height);
            } else {
                resolvedHeight = viewBox3.height;
            }
            viewBox3.height = resolvedHeight;

            // viewBox3 is the viewport in pixels, viewBox2 the document's own viewBox, which may
            // be null, and svgStyle its aspect-ratio setting.
            renderer.render(svgDocument, viewBox3, viewBox2, svgStyle);
            renderer.statePop();

        }
        else
            Log.w("SVGAndroidRenderer", "Nothing to render. Document is empty.");

        // Recording is always ended, so a null host yields an empty picture.
        picture.endRecording();
        return picture;
    }

    /**
     * Accepts CSS-style references. Surrounding quotes are stripped and escaped quotes unescaped,
     * backslash-newline is removed, and \A becomes a newline. The result must then be "#" plus a
     * non-empty id. For example, '#a\'b' resolves the id a'b.
     */
    public SvgElement findReference(String reference) {
        if (reference == null) {
            return null;
        }

        if (reference.startsWith("\"") && reference.endsWith("\"")) {
            reference = reference.substring(1, reference.length() - 1).replace("\\\"", "\"");
        } else if (reference.startsWith("'") && reference.endsWith("'")) {
            reference = reference.substring(1, reference.length() - 1).replace("\\'", "'");
        }

        // This runs after unquoting, so escapes inside quotes are handled too.
        reference = reference.replace("\\\n", "").replace("\\A", "\n");

        // A bare "#" or any text not starting with "#" gives null.
        if (reference.length() <= 1 || !reference.startsWith("#")) {
            return null;
        }

        reference = reference.substring(1);
        SvgElement element = null;
        // frameCallback is cast to the HashMap id cache and must hold one before this is called.
        HashMap map = (HashMap) frameCallback;

        if (reference != null && reference.length() != 0) {
            // The document's own id is checked before the cache and is never stored in it.
            if (reference.equals(((SvgDocument) host).id)) {
                element = (SvgDocument) host;
            } else if (map.containsKey(reference)) {
                element = (SvgElement) map.get(reference);
            } else {
                element = findNodeById((SvgDocument) host, reference);
                // Misses are cached as null too, so an unknown id is searched only once.
                map.put(reference, element);
            }
        }

        return element;
    }

    /**
     * The container's minimum sizes are zeroed while its size is set, then restored, with
     * negatives raised to 0. Layout then runs on frameCallback, not on the container.
     */
    public void measureChild(ConstraintLayout2 container, int optimizationLevel, int width, int height) {
        // The minimums are saved so they can be put back once the size is set.
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        // Example: a saved minWidth of -5 comes back as 0, and 40 comes back as 40.
        if (minWidth < 0)
            container.minWidth = 0;
        else
            container.minWidth = minWidth;
        if (minHeight < 0)
            container.minHeight = 0;
        else
            container.minHeight = minHeight;
        ((ConstraintLayout2) frameCallback).optimizationLevel = optimizationLevel;
        ((ConstraintLayout2) frameCallback).layout();
    }

    /**
     * Rebuilds the host list from scratch with children whose horizontal or vertical behavior is
     * 3. It then marks the dependency graph invalidated.
     */
    public void collectWrapWidgets(ConstraintLayout2 container) {
        // host is cast to ArrayList and cleared, so afterwards it holds only this call's matches.
        ArrayList mut = (ArrayList) host;
        mut.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = (ConstraintWidget) container.children.get(i);
            int[] behaviors = constraintWidget.dimensionBehaviors;
            if ((behaviors[0] == 3) || (behaviors[1] == 3))
                mut.add(constraintWidget);
        }
        // The flag is set even when no child matched.
        container.dependencyGraph.invalidated = true;
    }
}
