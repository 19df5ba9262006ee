/*
 * Renders a modal summary of a finished round as a Material 3 alert dialog. The won flag chooses
 * both the title and the message line. Both times go through formatTime, and the secret code is
 * drawn as a row of coloured circles looked up in MasterColors. The dialog holds no state of its
 * own: each button only forwards to the caller's callbacks, so the caller decides when the dialog
 * stops being shown.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Shows the outcome of a round, the time taken, the best time and the secret code.
@Composable
fun ResultDialog(
    won: Boolean,
    elapsed: Long,
    bestTime: Long,
    secretCode: List<Int>,
    onNewGame: () -> Unit,
    onClose: () -> Unit
) {
    // Tapping outside the dialog or pressing back calls the same onClose as the Close button. The
    // dialog stays on screen until the caller stops composing ResultDialog.
    AlertDialog(
        onDismissRequest = onClose,
        title = {
            Text(if (won) "Code Broken!" else "Game Over")
        },
        text = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = if (won) {
                        "Great job boss. You solved it."
                    } else {
                        "Secret code survived this round."
                    },
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(10.dp))

                // elapsed and bestTime go through the same formatTime, so the two lines use the
                // same format.
                Text(
                    "Time: ${formatTime(elapsed)}",
                    fontWeight = FontWeight.Bold
                )

                // A best time of 0 means none has been recorded yet
                if (bestTime != 0L) {
                    Text("Best: ${formatTime(bestTime)}")
                }

                Spacer(Modifier.height(12.dp))

                Text("Secret Code", fontWeight = FontWeight.Bold)

                Spacer(Modifier.height(8.dp))

                // The row does not wrap. Each circle takes 42dp (34dp plus 4dp padding on each
                // side), so a code of four takes 168dp.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each entry is used as an index into MasterColors, so every value must be a
                    // valid index there. For example, [0, 3, 3, 1] draws four circles, and the
                    // middle two share a colour.
                    secretCode.forEach { code ->
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .size(34.dp)
                                .background(
                                    MasterColors[code],
                                    CircleShape
                                )
                                .border(
                                    2.dp,
                                    Color.Black,
                                    CircleShape
                                )
                        )
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onNewGame) {
                // This button calls only onNewGame and not onClose, so that handler must also
                // remove the dialog.
                Text("New Game")
            }
        },
        dismissButton = {
            TextButton(onClick = onClose) {
                Text("Close")
            }
        }
    )
}
