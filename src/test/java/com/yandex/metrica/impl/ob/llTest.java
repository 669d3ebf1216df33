/*
 * Checks the crash-model conversion. A filled ld should become a us.c_2 with the throwable's text,
 * the nested part's cause chain, the frames, the reporting method and a handled code. An empty ld
 * should leave each report field at its default. Converting a report back into a model, or passing
 * the wrong type through the Object overload, is expected to throw.
 */
package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;

public class llTest {

    @Test
    public void crashModelFillsEachPresentPartOfTheReport() {
        IllegalStateException cause = new IllegalStateException("disk", new java.io.IOException("io"));
        ld crash = new ld();
        crash.b = new RuntimeException("boom", cause);
        crash.c = cause;
        crash.d_4 = Arrays.asList(new StackTraceElement("a.B", "run", "B.java", 7));
        crash.e = "onCreate";
        crash.f = Boolean.FALSE;

        us.c_2 report = (us.c_2) new ll().b(crash);
        assertEquals("java.lang.RuntimeException: boom", report.b);
        // Field c is the "disk" exception, so the expected chain lists it first and then its own
        // cause, "io".
        assertArrayEquals(new String[] {"java.lang.IllegalStateException: disk", "java.io.IOException: io"}, report.c);
        assertArrayEquals(new String[] {"a.B.run(B.java:7)"}, report.f);
        assertEquals("onCreate", report.d);
        // A FALSE handled flag is expected to give 2, the unhandled code.
        assertEquals(2, report.e);

        us.c_2 empty = new ll().a(new ld());
        assertEquals("", empty.b);
        assertEquals(0, empty.c.length);
        assertEquals(0, empty.f.length);
        assertEquals("", empty.d);
        assertEquals(0, empty.e);
    }

    @Test
    public void reverseDirectionThrows() {
        assertThrows(UnsupportedOperationException.class, () -> new ll().a(new us.c_2()));
        assertThrows(UnsupportedOperationException.class, () -> new ll().a((Object) new us.c_2()));
        assertThrows(ClassCastException.class, () -> new ll().a((Object) new ld()));
    }
}
