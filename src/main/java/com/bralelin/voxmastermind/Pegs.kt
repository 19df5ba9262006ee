/*
 * Draws the round pegs of a guessing board: a tappable code peg and a box of four hint pegs.
 * CodePeg fills itself from MasterColors by index and shows selection with a deeper shadow and a
 * thicker Gold border, leaving the tap's effect to the caller's onClick. HintBox shows the black
 * and white counts only once checked is true.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CodePeg(colorIndex: Int?, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // A null colorIndex draws the dark empty fill; a non-null index must lie within MasterColors.
    // With enabled false the peg is still drawn but ignores taps.
    Box(
        modifier = Modifier
            .size(42.dp)
            .shadow(if (selected) 8.dp else 3.dp, CircleShape)
            .background(if (colorIndex != null) MasterColors[colorIndex] else Color(0xFF1C120B), CircleShape)
            .border(
                width = if (selected) 4.dp else 2.dp,
                color = if (selected) Gold else Color(0xFF0B0502),
                shape = CircleShape,
            )
            .clickable(enabled = enabled) { onClick() }
    )
}

// Four hint pegs in a 2x2 grid: black ones first, then white, the rest empty.
@Composable
fun HintBox(black: Int, white: Int, checked: Boolean) {
    Column(
        modifier = Modifier.width(52.dp).padding(start = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        repeat(2) { row ->
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                repeat(2) { col ->
                    val slot = row * 2 + col
                    val color = when {
                        // Before checking, every cell shows the empty color whatever the counts
                        // are.
                        !checked -> Color(0xFFC8A27A)
                        // Black is tested before white, so black pegs always take the lowest
                        // slots. Totals above four simply fill all four cells.
                        slot < black -> Color.Black
                        slot < black + white -> Color.White
                        else -> Color(0xFFC8A27A)
                    }
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .size(13.dp)
                            .background(color, CircleShape)
                            .border(1.dp, Color(0xFF8B5E3C), CircleShape)
                    )
                }
            }
        }
    }
}
