/*
 * Plays the game through `MainActivity` under Robolectric, tapping nodes and reading peg colours
 * back from drawn bitmaps. Clickable nodes without text are indexed as 40 board pegs and then 6
 * swatches; `peg` maps a row number onto that order. `winGame` plays guesses that agree with every
 * earlier hint, checking them with the app's own `checkGuess`. `loseGame` fills all ten rows with
 * a code it knows is wrong. `pass` moves the Robolectric clock and the Compose clock together, so
 * the timer and its ticking loop advance as one.
 */
package com.bralelin.voxmastermind

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt

// Drives MainActivity as a person would. Pegs and hint pegs carry no text, so their colours are
// read off the drawn screen; the screen is tall enough to show the whole game.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1400dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameTest {
    /**
     * Launches `MainActivity` before each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Pixel colour of an unfilled board peg.
     */
    private val empty = 0xFF1C120B.toInt()
    /**
     * Mode 0 is `MODE_PRIVATE`, the mode the app uses for this file.
     */
    private val prefs get() = rule.activity.getSharedPreferences("vox_mastermind_records", 0)

    /**
     * Waits for idle first so pending recompositions are drawn before the view is copied into an
     * ARGB bitmap.
     */
    private fun screen(root: View = rule.activity.window.decorView): Bitmap {
        rule.waitForIdle()
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    // The 40 board pegs (top row first, as drawn) and then the 6 colour swatches.
    private fun node(i: Int) = rule.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config })[i]
    /**
     * Row 0 is the bottom drawn row. For example, row 0 slot 3 is node 39 and row 9 slot 0 is node
     * 0.
     */
    private fun peg(row: Int, slot: Int) = node((9 - row) * 4 + slot)
    private fun bounds(n: SemanticsNodeInteraction) = n.fetchSemanticsNode().boundsInWindow
    /**
     * Samples the single pixel at the centre of the node's window bounds.
     */
    private fun colorAt(n: SemanticsNodeInteraction) = bounds(n).center.let { screen().getPixel(it.x.toInt(), it.y.toInt()) }
    /**
     * A null colour expects the empty-peg pixel.
     */
    private fun assertRow(row: Int, vararg colors: Int?) = colors.forEachIndexed { slot, c ->
        assertEquals("row $row slot $slot", c?.let { MasterColors[it].toArgb() } ?: empty, colorAt(peg(row, slot)))
    }

    // Black and white hint pegs of a row, counted from the pure black, white and empty pixels right of its pegs.
    private fun hints(row: Int): Pair<Int, Int> {
        // Scans from the right edge of slot 3 to the screen edge, between the peg's top and
        // bottom.
        val b = bounds(peg(row, 3)); val bmp = screen()
        val count = IntArray(3)
        for (x in b.right.toInt() until bmp.width) for (y in b.top.toInt() until b.bottom.toInt())
            // -1 is opaque white in ARGB.
            when (bmp.getPixel(x, y)) { 0xFF000000.toInt() -> count[0]++; -1 -> count[1]++; 0xFFC8A27A.toInt() -> count[2]++ }
        // Each of the four hint positions is taken to cover the same pixel area. Example: 300
        // black, 150 white and 150 empty pixels give 150 per peg, so 2 black and 1 white.
        val perPeg = count.sum() / 4.0
        return (count[0] / perPeg).roundToInt() to (count[1] / perPeg).roundToInt()
    }

    // The result dialog's secret pegs, left to right, as colour indexes.
    private fun dialogPegs(): List<Int> {
        val bmp = screen(ShadowDialog.getLatestDialog().window!!.decorView)
        val colors = MasterColors.map { it.toArgb() }
        // For each pixel column, the index of the first colour from the top that matches
        // `MasterColors`, or null if none does.
        val columns = (0 until bmp.width).map { x -> (0 until bmp.height).map { y -> colors.indexOf(bmp.getPixel(x, y)) }.firstOrNull { it >= 0 } }
        // Keeps the first column of each run, since a peg spans many columns. Example: columns
        // [null, 2, 2, null, 5, 5] give [2, 5].
        return columns.filterIndexed { x, c -> c != null && (x == 0 || columns[x - 1] != c) }.filterNotNull()
    }

    /**
     * Swatches follow the 40 pegs; scrolling first makes them tappable.
     */
    private fun pick(color: Int) = node(40 + color).performScrollTo().performClick()
    /**
     * Excludes dialog nodes, because labels such as "New Game" appear both in the header and in
     * the result dialog.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and !hasAnyAncestor(isDialog())).performScrollTo().performClick()
    private fun dialogButton(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()
    /**
     * Four picks fill slots 0 to 3, since the app advances the selected slot after each pick.
     */
    private fun play(guess: List<Int>) { guess.forEach(::pick); click("Check") }
    // Taps move the clock a little too, so times are read back from the result dialog.
    private fun dialogTime() = rule.onNode(hasText("Time: ", substring = true)).fetchSemanticsNode()
        .config[SemanticsProperties.Text][0].text.removePrefix("Time: ")
    /**
     * `idleFor` advances the Robolectric clock that `elapsedRealtime` reads; `advanceTimeBy` runs
     * Compose frames and the ticker's `delay`.
     */
    private fun pass(ms: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); rule.mainClock.advanceTimeBy(ms) }
    private fun start(name: String = "") {
        // An empty name leaves the field blank, and START then saves "PLAYER 1".
        rule.onNode(hasSetTextAction()).performTextInput(name)
        dialogButton("START")
    }

    // Each next guess is the first code, 0000..5555, that agrees with all hints so far.
    private fun winGame(): List<Pair<List<Int>, Pair<Int, Int>>> {
        val played = mutableListOf<Pair<List<Int>, Pair<Int, Int>>>()
        // 1296 is 6^4, and the code's base-6 digits form the guess. Example: 43 gives 0, 1, 1, 1.
        for (code in 0 until 1296) {
            val guess = listOf(code / 216, code / 36 % 6, code / 6 % 6, code % 6)
            // Treats the candidate as the secret and skips it unless it reproduces every earlier
            // hint.
            if (played.any { (g, h) -> checkGuess(guess, g) != h }) continue
            play(guess)
            // Reads the hints from the board row just played, before it is appended.
            played += guess to hints(played.size)
            // Four black hints mean the code was broken.
            if (played.last().second.first == 4) return played
        }
        error("no code agrees with the hints")
    }

    // A guess that did not win is not the secret, so nine more of it lose.
    private fun loseGame() {
        // If the secret is 0000, the first row wins, so the loop starts a new game and tries
        // again.
        play(listOf(0, 0, 0, 0))
        while (hints(0).first == 4) { dialogButton("New Game"); play(listOf(0, 0, 0, 0)) }
        // Nine more misses fill rows 1 to 9, and the tenth row ends the game as a loss.
        repeat(9) { play(listOf(0, 0, 0, 0)) }
    }

    @Test
    fun startShowsGameScreenWithNameDialog() {
        listOf("VoxMastermind", "10", "01", "Choose Color", "Clear", "Check", "Hint Guide", "MASTERMIND", "START")
            .forEach { rule.onNodeWithText(it).assertExists() }
        File("target/screen.png").outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startSavesTrimmedNameOrPlayer1() {
        // A name of only spaces trims to blank and falls back to "PLAYER 1".
        start("   ")
        rule.onNodeWithText("PLAYER 1").assertExists()
        click("Change Player")
        start("Ann  ")
        rule.onNodeWithText("MASTERMIND").assertDoesNotExist()
        rule.onNodeWithText("Ann").assertExists()
        assertEquals("Ann", prefs.getString("player_name", null))
    }

    @Test
    fun swatchesFillSelectedSlotAndClearEmptiesRow() {
        start()
        pick(0); pick(1)
        // Tapping slot 3 moves the selection there: `pick(2)` fills slot 3 and `pick(3)`
        // overwrites it, because the selection stays on the last slot.
        peg(0, 3).performClick(); pick(2); pick(3)
        assertRow(0, 0, 1, null, 3)
        rule.onNodeWithText("Check").assertIsNotEnabled()
        peg(0, 2).performClick(); pick(4)
        assertRow(0, 0, 1, 4, 3)
        rule.onNodeWithText("Check").assertIsEnabled()
        // Clear resets the selection to slot 0, so the next pick lands there.
        click("Clear")
        pick(5)
        assertRow(0, 5, null, null, null)
        rule.onNodeWithText("Check").assertIsNotEnabled()
    }

    @Test
    fun checkShowsHintsAndMovesToNextRow() {
        start()
        val played = winGame()
        val secret = played.last().first
        played.forEachIndexed { row, (guess, hints) ->
            assertRow(row, *guess.toTypedArray())
            // The hints drawn on the board must equal `checkGuess` for the final secret.
            assertEquals(checkGuess(secret, guess), hints)
        }
    }

    @Test
    fun winCountsAndKeepsTheBestTime() {
        start()
        var best = ""
        // The first win sets the best time, a slower one keeps it, a faster one replaces it.
        for ((seconds, replaces) in listOf(65L to true, 120L to false, 10L to true)) {
            click("New Game"); pass(seconds * 1000)
            val secret = winGame().last().first
            rule.onNodeWithText("Code Broken!").assertExists()
            // The dialog must show the secret that `winGame` found.
            assertEquals(secret, dialogPegs())
            if (replaces) best = dialogTime()
            rule.onNodeWithText("Best: $best").assertExists()
            dialogButton("Close")
        }
        rule.onNodeWithText("3").assertExists()
        assertEquals(3, prefs.getInt("wins", 0))
        assertEquals(best, formatTime(prefs.getLong("best_time", 0)))
    }

    @Test
    fun tenthWrongRowLoses() {
        start()
        loseGame()
        rule.onNodeWithText("Game Over").assertExists()
        rule.onNodeWithText("Best:", substring = true).assertDoesNotExist()
        assertEquals(1, prefs.getInt("losses", 0))
    }

    @Test
    fun newGameEmptiesBoardAndCloseLeavesItLocked() {
        start()
        // Leaves one checked row, a colour in row 1 and a running clock; New Game must clear all
        // of them.
        play(listOf(1, 2, 3, 4)); pick(5); pass(7000)
        click("New Game")
        assertRow(0, null, null, null, null); assertRow(1, null, null, null, null)
        rule.onNodeWithText("00:00").assertExists()
        loseGame()
        dialogButton("New Game")
        assertRow(9, null, null, null, null)
        loseGame()
        // After Close, a pick is ignored, so row 9 keeps 0000 and Check stays disabled.
        dialogButton("Close")
        rule.onNodeWithText("Game Over").assertDoesNotExist()
        pick(3)
        assertRow(9, 0, 0, 0, 0)
        rule.onNodeWithText("Check").assertIsNotEnabled()
    }

    @Test
    fun recordsSurviveRelaunch() {
        start("Zed")
        click("New Game"); pass(65_000); winGame()
        val best = dialogTime()
        dialogButton("Close")
        // Recreating the activity reloads the name, counts and best time from preferences. The
        // name dialog stays closed because a name is saved.
        rule.activityRule.scenario.recreate()
        listOf("Zed", "1", "0", best).forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("MASTERMIND").assertDoesNotExist()
    }

    @Test
    fun timerRunsFromFirstColourUntilGameEnds() {
        start()
        // Before the first pick the clock is not running, so time passing leaves it at zero.
        pass(5000)
        rule.onNodeWithText("00:00").assertExists()
        pick(0); pass(65_000)
        rule.onNodeWithText("01:05").assertExists()
        rule.onNodeWithText("--:--").assertExists()
        loseGame()
        val end = dialogTime()
        // Once the game is over the timer no longer ticks, so the header still shows the final
        // time.
        dialogButton("Close"); pass(30_000)
        rule.onNodeWithText(end).assertExists()
    }

    @Test
    fun footerLinkOpensSite() {
        start()
        click("Visit brightfield.example")
        // The footer link must start a view intent for its site.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://brightfield.example"), intent.data)
    }
}
