/*
 * Unit tests for the plain helpers: hint counting, time formatting and the digit-code functions.
 */
package com.bralelin.voxmastermind

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
    @Test
    fun checkGuessCountsBlackThenWhiteOncePerColour() {
        assertEquals(4 to 0, checkGuess(listOf(1, 2, 3, 4), listOf(1, 2, 3, 4)))
        // Secret 1234 against guess 1325: 1 is in place, 2 and 3 are swapped, and 5 is absent,
        // giving 1 black and 2 white.
        assertEquals(1 to 2, checkGuess(listOf(1, 2, 3, 4), listOf(1, 3, 2, 5)))
        // The guess has two 2s but the secret has one, so only one white is counted.
        assertEquals(0 to 1, checkGuess(listOf(1, 2, 3, 4), listOf(2, 5, 2, 5)))
        assertEquals(1 to 0, checkGuess(listOf(1, 2, 3, 4), listOf(2, 2, 5, 5)))
    }

    @Test
    fun formatTimeTruncatesToWholeSeconds() {
        // 59,999 ms rounds down to 59 whole seconds.
        assertEquals("00:59", formatTime(59_999))
        assertEquals("02:05", formatTime(125_999))
    }

    @Test
    fun digitCodeHelpers() {
        assertEquals(Feedback(white = 1, orange = 2), computeFeedback(listOf(1, 1, 2, 3), listOf(3, 1, 1, 1)))
        val all = allGuesses()
        assertEquals(10_000, all.size)
        // The index order is decimal, so entry 1234 has digits 1, 2, 3, 4.
        assertEquals(listOf(1, 2, 3, 4), all[1234])
        repeat(100) { randomSecret().let { assertTrue(it.size == 4 && it.all { d -> d in 0..9 }) } }
    }
}
