/*
 * Draws a tappable palette of the MasterColors entries inside a bordered panel and reports a tap
 * as that colour's index through onColorPick. The caller owns the selection: it passes the chosen
 * index back in as selectedColor, which only decides which swatch gets the highlight ring.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val GlassFill = Color(0x662A160B)

// Rounded panel with a horizontally scrollable row of colour swatches;
// the selected swatch gets a thicker gold ring.
@Composable
fun ColorPicker(selectedColor: Int?, onColorPick: (Int) -> Unit) {
    // Background and border come before padding, so they span the full width and the 12dp inset
    // falls inside the outline.
    Column(
        modifier = Modifier.fillMaxWidth().background(GlassFill, RoundedCornerShape(18.dp)).border(1.dp, Gold.copy(alpha = 0.45f), RoundedCornerShape(18.dp)).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text("Choose Color", color = Cream, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))

        // Horizontal scrolling lets the row grow wider than the screen when MasterColors has more
        // swatches than fit.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Selection is by position in MasterColors, so reordering that list changes which
            // colour a stored index means. For example, selectedColor 2 gives the third swatch a
            // 4dp gold ring. Null matches no index, so every swatch keeps the thin dark ring.
            // Padding precedes size and clickable, so the 5dp gaps are not tappable.
            MasterColors.forEachIndexed { index, color ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .size(45.dp)
                        .shadow(5.dp, CircleShape)
                        .background(color, CircleShape)
                        .border(
                            if (selectedColor == index) 4.dp else 2.dp,
                            if (selectedColor == index) Gold else Color(0xFF120804),
                            CircleShape,
                        )
                        .clickable { onColorPick(index) },
                )
            }
        }
    }
}
