/*
 * Two stateless composables for a guessing screen: a row holding a Clear button and a Check
 * button, and a panel explaining what black and white hints mean. Both draw only from their
 * parameters and the shared Cream and Gold colours, so the caller owns all game state. Button
 * clicks go straight to the caller's lambdas.
 */
package com.bralelin.voxmastermind

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Clear is always enabled, but Check follows canCheck, so onCheck cannot fire while canCheck is
 * false and the caller decides when a guess may be submitted.
 */
@Composable
fun ActionButtons(
    canCheck: Boolean,
    onClear: () -> Unit,
    onCheck: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons use weight(1f) and the same 52dp height, so they split the width left after
        // the 10dp gap equally, for example 150dp each in a 310dp row.
        OutlinedButton(
            onClick = onClear,
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(1.dp, Cream.copy(alpha = 0.65f))
        ) {
            Text("Clear")
        }
        // Enabled, the container is Gold; disabled, it switches to the translucent grey given
        // here.
        Button(
            onClick = onCheck,
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            enabled = canCheck,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Gold,
                disabledContainerColor = Color(0x66777777)
            )
        ) {
            Text("Check")
        }
    }
}

@Composable
fun LegendPanel() {
    // Background and border share the same 16dp rounded shape so the fill and outline line up, and
    // padding comes after them so the text sits inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x552A160B), RoundedCornerShape(16.dp))
            .border(1.dp, Gold.copy(alpha = 0.30f), RoundedCornerShape(16.dp))
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            "Hint Guide",
            color = Gold,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(5.dp))
        // The guide is fixed text and draws no hint pegs itself.
        Text(
            "Black = correct color & position   |   White = correct color, wrong position",
            color = Cream.copy(alpha = 0.85f),
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
    }
}
