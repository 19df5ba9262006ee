/*
 * Renders the guess history as a styled column, listing rows in reverse so the newest sits at the
 * top while keeping each row's original index for numbering and activity checks. The caller owns
 * all game state: which row is current, which slot is selected and whether play has ended. This
 * composable only reads that state and reports a tapped slot's position through onSlotSelect.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Draws the master board: the column of guess rows (last row on top), each with its code pegs and its hint box.
@Composable
fun MasterBoard(
    rows: List<GuessRow>, currentRow: Int, selectedSlot: Int, gameOver: Boolean, onSlotSelect: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 10.dp, shape = RoundedCornerShape(24.dp))
            .background(
                brush = Brush.linearGradient(listOf(WoodLight, WoodMid, Color(0xFF3B1E0D))),
                shape = RoundedCornerShape(24.dp)
            )
            .border(3.dp, Color(0xFF1A0D05), RoundedCornerShape(24.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // idx counts from the top of the reversed list, so displayR maps it back to the row's
        // index in rows; with 10 rows, idx 0 gives displayR 9.
        rows.reversed().forEachIndexed { idx, row ->
            val displayR = rows.lastIndex - idx; val isActive = displayR == currentRow && !gameOver
            // The gold border and warmer tint mark the active row, which exists only while the
            // game is running.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                    .background(if (isActive) Color(0x44FFD36A) else Color(0x33000000), RoundedCornerShape(14.dp))
                    .border(1.dp, if (isActive) Gold else Color.White.copy(alpha = 0.12f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                // The label is one-based and zero-padded, so index 0 shows as "01".
                Text((displayR + 1).toString().padStart(2, '0'), color = Cream, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(28.dp))
                // weight(1f) gives the pegs whatever width the label and hint box leave.
                Row(Modifier.weight(1f), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                    // The callback reports only the slot index, not the row. Selection also
                    // requires the row to be active, so a stale selectedSlot never highlights
                    // older rows.
                    for (i in 0 until SLOT_COUNT) { CodePeg(row.guess[i], selected = isActive && selectedSlot == i, enabled = isActive, onClick = { onSlotSelect(i) }) }
                }
                // The hint box gets the row's black and white counts plus its checked flag.
                HintBox(row.black, row.white, row.checked)
            }
        }
    }
}
