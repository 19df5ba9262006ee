/*
 * Defines the game's Android entry point, its data types and color palette, the scoring logic and
 * the top header card. MainActivity sets VoxMastermindApp as its Compose content inside
 * MaterialTheme. computeFeedback scores a guess against a secret as exact hits plus right-digit,
 * wrong-place hits, returned as a Feedback. HeaderPanel holds no state of its own: it shows the
 * name, times and win/loss counts passed in, and reports taps through its two callbacks.
 */
package com.bralelin.voxmastermind

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import kotlin.random.Random

/**
 * Its only job is to set the Compose content once in onCreate; all game state lives in the
 * composables below.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme {
                VoxMastermindApp()
            }
        }
    }
}

data class SecretSpec(
    val slots: Int,
    val wildcard: Boolean,
    val digits: List<Int>
)

/**
 * As filled by computeFeedback, white counts digits in the right position and orange counts right
 * digits in the wrong position.
 */
data class Feedback(
    val white: Int,
    val orange: Int
)

/**
 * With the defaults, guess holds SLOT_COUNT nulls and every count starts at zero.
 */
data class GuessRow(
    val values: List<Int> = emptyList(),
    val feedback: Feedback = Feedback(0, 0),
    val win: Boolean = false,
    val guess: List<Int?> = List(SLOT_COUNT) { null },
    val black: Int = 0,
    val white: Int = 0,
    val checked: Boolean = false
)

/**
 * Opaque ARGB colors, since the top byte of each is FF.
 */
val Night = Color(0xFF10142A)
val Panel = Color(0xFF1E2542)
val Orange = Color(0xFFFF8A3D)
val Slot = Color(0xFF465479)
val Glow = Color(0xFF7DE1FF)

/**
 * Each of the four digits is drawn on its own from 0 to 9, so repeated digits are allowed.
 */
fun randomSecret(): List<Int> = List(4) { Random.nextInt(0, 10) }

/**
 * Spins on the wall clock without sleeping, keeping the calling thread busy for at least ms
 * milliseconds.
 */
fun busyWait(ms: Long) {
    val t0 = System.currentTimeMillis()
    while (System.currentTimeMillis() - t0 < ms){}
}

/**
 * Nested loops build all 10,000 four-digit codes in ascending order, from [0,0,0,0] to [9,9,9,9].
 */
fun allGuesses(): List<List<Int>> {
    val res = mutableListOf<List<Int>>()
    for (a in 0..9)
        for (b in 0..9)
            for (c in 0..9)
                for (d in 0..9)
                    res.add(listOf(a,b,c,d))
    return res
}

/**
 * Both lists need at least four elements, or the exact-match loop throws; the copies keep the
 * caller's lists unchanged.
 */
fun computeFeedback(secret: List<Int>, guess: List<Int>): Feedback {

    var white = 0
    var orange = 0

    val s = secret.toMutableList()
    val g = guess.toMutableList()

    // exact matches
    for(i in 0..3){
        if(s[i] == g[i]){
            white++
            s[i] = -1
            // Both positions get negative values, which the counting passes skip because they keep
            // only x >= 0, so an exact hit is never counted again as orange.
            g[i] = -2
        }
    }

    // These count, per digit, how often each one appears among the positions that did not match
    // exactly.
    val sCount = mutableMapOf<Int,Int>()
    val gCount = mutableMapOf<Int,Int>()

    for(x in s){
        if(x >= 0) sCount[x] = (sCount[x] ?: 0) + 1
    }

    for(x in g){
        if(x >= 0) gCount[x] = (gCount[x] ?: 0) + 1
    }

    // Each shared digit adds the smaller of its two counts. Example: secret [1,1,2,3] and guess
    // [1,2,1,1] give white 1; the leftover counts are secret {1:1,2:1,3:1} and guess {2:1,1:2}, so
    // orange is 1+1 = 2.
    for((digit,count) in gCount){

        val secretCount = sCount[digit] ?: 0

        orange += min(count,secretCount)
    }

    return Feedback(white,orange)
}

/**
 * Shows the stats it is given and forwards the New Game and Change Player taps to its callbacks.
 */
@Composable
fun HeaderPanel(
    playerName: String,
    elapsed: Long,
    bestTime: Long,
    wins: Int,
    losses: Int,
    onChangeName: () -> Unit,
    onNewGame: () -> Unit
) {

    // The transition is remembered, so it keeps running across recompositions and does not
    // restart.
    val transition = rememberInfiniteTransition(label = "pulse")

    // Pulsing alpha for the new game button
    val pulse by transition.animateFloat(
        0.92f,
        1f,
        infiniteRepeatable(
            tween(900),
            RepeatMode.Reverse
        ),
        label = "pulseAnim"
    )

    // Modifiers apply in order: the shadow and gradient share the rounded shape, the border sits
    // on the outer edge, and the padding last insets only the content.
    Column(

        Modifier
            .fillMaxWidth()
            .shadow(8.dp,RoundedCornerShape(20.dp))
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF7B421D), Color(0xFF3B1E0D))
                ),
                RoundedCornerShape(20.dp)
            )
            .border(
                2.dp,
                Gold.copy(.75f),
                RoundedCornerShape(20.dp)
            )
            .padding(14.dp),

        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(

            "VoxMastermind",

            color = Gold,

            fontSize = 31.sp,

            fontWeight = FontWeight.Black,

            fontFamily = FontFamily.Serif,

            textAlign = TextAlign.Center
        )

        Text(

            "Retro Code Breaker",

            color = Cream.copy(.9f),

            fontSize = 13.sp,

            letterSpacing = 2.sp
        )

        Spacer(Modifier.height(10.dp))

        Row(

            Modifier.fillMaxWidth(),

            horizontalArrangement = Arrangement.SpaceBetween,

            verticalAlignment = Alignment.Top
        ) {

            MiniStat("Player",playerName)

            MiniStat("Time",formatTime(elapsed))

            // A bestTime of 0 is shown as "--:--".
            MiniStat(
                "Best",
                if(bestTime==0L)
                    "--:--"
                else
                    formatTime(bestTime)
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(

            Modifier.fillMaxWidth(),

            horizontalArrangement = Arrangement.SpaceBetween,

            verticalAlignment = Alignment.Top
        ) {

            MiniStat("Wins",wins.toString())

            MiniStat("Losses",losses.toString())

            // The button's alpha moves between 0.92 and 1 over 900 ms in each direction, so its
            // color changes on every frame of the animation.
            Button(

                onClick=onNewGame,

                modifier = Modifier.height(48.dp),

                colors=ButtonDefaults.buttonColors(
                    containerColor = Gold.copy(pulse)
                ),

                shape = RoundedCornerShape(16.dp)
            ) {

                Text("New Game")

            }

        }

        Spacer(Modifier.height(8.dp))

        Text(
            "Change Player",

            color=Cream,

            fontSize=12.sp,

            modifier=
            Modifier.clickable{
                onChangeName()
            }
        )

    }

}
