/*
 * Checks that a reference is valid unless it is mandatory and has no refValue.
 */
package com.seldalio.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReferencesTest {

    @Test
    public void mandatoryReferenceNeedsAValue() {
        References reference = new References();
        assertTrue(reference.isValid());
        reference.mandatory = true;
        assertFalse(reference.isValid());
        reference.refValue = "PO-17";
        assertTrue(reference.isValid());
    }
}
