/*
 * Draws a faint decorative background of slanted lines and oval outlines, scores guesses in a
 * code-guessing game, formats elapsed milliseconds as minutes and seconds, and stores player
 * statistics in SharedPreferences. The functions share no state and can be called in any order.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.random.Random

// ----------------- Wood-like Background -----------------
@Composable
fun WoodGrainBackground() {
    // Seeding Random with the loop index gives the same slants on every redraw, so the grain stays
    // still across recompositions.
    Canvas(modifier = Modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height
        for (i in 0..16) {
            val y = i * h / 16f
            drawLine(
                color = Color(0x22FFD36A),
                start = Offset(0f, y),
                end = Offset(w, y + Random(i).nextInt(-30, 30)),
                strokeWidth = 1.4f
            )
        }
        for (i in 0..10) {
            // Fixed seeds keep each oval in the same place on every draw.
            val x = w * Random(i + 100).nextFloat()
            val y = h * Random(i + 200).nextFloat()
            drawOval(
                color = Color(0x18FFD36A),
                topLeft = Offset(x, y),
                size = androidx.compose.ui.geometry.Size(120f, 38f),
                style = Stroke(width = 2f)
            )
        }
    }
}

// ----------------- Game Logic -----------------
fun generateSecretCode(): List<Int> = List(SLOT_COUNT) { Random.nextInt(COLOR_COUNT) }

/**
 * Returns black (right color, right slot) then white (right color, wrong slot). The guess must be
 * at least as long as the secret. For secret 1,2,3,4 and guess 1,3,2,6 this gives black 1 and
 * white 2.
 */
fun checkGuess(secret: List<Int>, guess: List<Int>): Pair<Int, Int> {
    var black = 0
    val secretRemaining = mutableListOf<Int>()
    val guessRemaining = mutableListOf<Int>()
    for (i in secret.indices) {
        if (secret[i] == guess[i]) black++
        else {
            secretRemaining.add(secret[i])
            guessRemaining.add(guess[i])
        }
    }
    var white = 0
    // Removing each matched secret peg stops one secret color from scoring twice, so secret 1,2,3,4
    // vs guess 2,5,2,5 yields one white, not two.
    for (g in guessRemaining) {
        val index = secretRemaining.indexOf(g)
        if (index != -1) {
            white++
            secretRemaining.removeAt(index)
        }
    }
    return black to white
}

fun formatTime(ms: Long): String {
    // Integer division truncates, so 125999 ms gives "02:05", and minutes are not capped.
    val totalSeconds = ms / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%02d:%02d", minutes, seconds)
}

// ----------------- Save Records -----------------
fun saveRecords(prefs: android.content.SharedPreferences, playerName: String, wins: Int, losses: Int, bestTime: Long) {
    // apply() writes in the background and reports no failure.
    prefs.edit()
        .putString("player_name", playerName)
        .putInt("wins", wins)
        .putInt("losses", losses)
        .putLong("best_time", bestTime)
        .apply()
}
