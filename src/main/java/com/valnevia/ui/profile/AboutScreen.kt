/*
 * Builds the scrollable About screen: a scaffold whose top bar calls onBack, over a lazy column of
 * white rounded cards for the intro, the steps, scoring, market facts, data source and disclaimer,
 * followed by a centred version line. Two private composables draw the cards: one shows a title
 * and body, the other a list of numbered steps. All text comes from string resources and all
 * colours from theme constants, so wording and colours change without touching the layout.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.R
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmOnPrimaryContainer
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmText
import com.valnevia.ui.theme.GmWhite

/**
 * About screen — app description, how it works, and signal source.
 * 关于页 — 应用说明、工作原理、信号来源。
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The scaffold's paddingValues reserve room for the top bar and are applied before the extra
    // 16dp/8dp padding, so the first card starts below the bar rather than under it.
    Scaffold(
        topBar = {
            ValneViaTopBar(
                title = stringResource(R.string.about_title),
                onBack = onBack
            )
        },
        containerColor = GmBg
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // App intro / 应用介绍
            item {
                // Each section is its own lazy item, so spacedBy(12.dp) puts a 12dp gap between
                // every pair of cards; moving or adding a section only means moving or adding an
                // item block.
                _AboutSection(
                    title = stringResource(R.string.about_section_intro),
                    body = stringResource(R.string.about_intro_body)
                )
            }

            // How it works / 工作原理
            item { _AboutHowItWorks() }

            // Signal scoring / 评分逻辑
            item {
                _AboutSection(
                    title = stringResource(R.string.about_section_signal),
                    body = stringResource(R.string.about_signal_body)
                )
            }

            // Market facts / 大盘事实
            item {
                _AboutSection(
                    title = stringResource(R.string.about_section_market),
                    body = stringResource(R.string.about_market_body)
                )
            }

            // Data source / 数据来源
            item {
                _AboutSection(
                    title = stringResource(R.string.about_section_data),
                    body = stringResource(R.string.about_data_body)
                )
            }

            // Disclaimer / 免责
            item {
                _AboutSection(
                    title = stringResource(R.string.about_section_disclaimer),
                    body = stringResource(R.string.about_disclaimer_body)
                )
            }

            // Version / 版本
            item {
                // fillMaxWidth gives the text the full row width, and TextAlign.Center needs that
                // width to centre the version string across the screen.
                Text(
                    text = stringResource(R.string.about_version_value),
                    color = GmMuted,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }

            // The spacedBy gap also applies before this spacer, so the list ends with 12dp plus
            // 24dp, or 36dp, of space after the version line's own 12dp bottom padding.
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

/**
 * Draws one plain section: a 16dp-rounded white card holding a bold 15sp title, an 8dp gap, then a
 * muted 13sp body.
 */
@Composable
private fun _AboutSection(title: String, body: String) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                color = GmText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            // A lineHeight of 20sp on a 13sp font spreads the wrapped lines of a long body apart.
            Text(
                text = body,
                color = GmMuted,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Draws the how-it-works card with the same shape and colours as _AboutSection, but lists numbered
 * steps under the heading instead of showing one body text.
 */
@Composable
private fun _AboutHowItWorks() {
    // The steps are read inside the composable because stringResource must be called during
    // composition. Adding a resource here adds a row, and its number follows from its position in
    // the list.
    val steps = listOf(
        stringResource(R.string.about_step_1),
        stringResource(R.string.about_step_2),
        stringResource(R.string.about_step_3)
    )
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.about_section_how),
                color = GmText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // This gap is 12dp rather than the 8dp used in _AboutSection, which gives the step
            // rows more room below the heading.
            Spacer(Modifier.height(12.dp))
            // forEachIndexed counts from zero, so the badge text is index + 1: the first step
            // shows 1 and the third shows 3.
            steps.forEachIndexed { index, step ->
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The badge is a fixed 28dp square with 8dp corners, so every step's number
                    // sits in a box of the same size whatever its text.
                    Surface(
                        modifier = Modifier.size(28.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = GmPrimaryContainer
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                "${index + 1}",
                                color = GmOnPrimaryContainer,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the step text the width left after the 28dp badge and the
                    // 12dp spacer, so long text wraps. Alignment.Top keeps the badge level with
                    // the first line.
                    Text(
                        text = step,
                        color = GmMuted,
                        fontSize = 13.sp,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
