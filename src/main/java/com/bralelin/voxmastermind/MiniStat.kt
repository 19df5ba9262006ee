/*
 * Renders a compact Compose tile with a small, dimmed label stacked over a larger bold value, both
 * centered in a rounded, outlined box.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Small tile showing a label above a value.
@Composable
fun MiniStat(
    label: String,
    value: String
) {
    // Background and border come before padding, so they cover the whole tile and the padding only
    // insets the texts; widthIn sets an 86.dp floor, so short values keep a common minimum width
    // while longer ones can widen the tile.
    Column(
        modifier = Modifier
            .widthIn(min = 86.dp)
            .background(
                Color(0x551A0D05),
                RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                color = Gold.copy(alpha = 0.35f),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 8.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The label is smaller and dimmer (Cream at 75% alpha) so it reads as secondary.
        Text(
            text = label,
            color = Cream.copy(alpha = 0.75f),
            fontSize = 10.sp
        )

        // The value is shown as given, so any formatting is up to the caller.
        Text(
            text = value,
            color = Gold,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
