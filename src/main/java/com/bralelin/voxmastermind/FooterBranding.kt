/*
 * Draws a full-width, centered footer with one tappable link line above three small, dimmed credit
 * lines. Only the link line reacts to input: its click handler builds a view intent for a web
 * address and starts it through the context captured during composition.
 */
package com.bralelin.voxmastermind

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FooterBranding() {
    // The context is read here because composition locals can only be read inside the composable
    // body, not inside the click lambda.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "Visit brightfield.example",
            color = Gold,
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp,
            modifier = Modifier.clickable {
                // Open the website in an external viewer
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://brightfield.example"))
                context.startActivity(intent)
            }
        )
        // The spacer sets the link apart from the credits below it.
        Spacer(modifier = Modifier.height(6.dp))
        // Each credit line uses seventy percent opacity so it reads dimmer than the link. Its line
        // height is only one sp above the font size, so wrapped lines stay tight.
        Text(
            text = "AI Generated Entertainment Project",
            color = Cream.copy(alpha = 0.7f),
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
            lineHeight = 10.sp
        )
        Text(
            text = "Created by PixelFox and Marek",
            color = Cream.copy(alpha = 0.7f),
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
            lineHeight = 10.sp
        )
        Text(
            text = "Ownership Claimed: Northwind Creative Group",
            color = Cream.copy(alpha = 0.7f),
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
            lineHeight = 10.sp
        )
    }
}
