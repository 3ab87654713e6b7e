/*
 * Builds the withdrawal request screen. The amount text, PIN text and chosen payout method id live
 * in local Compose state, while the balance, payout methods, PIN status, error, loading flag and
 * success flag come from the WalletViewModel state flow. The view model is reloaded whenever the
 * host lifecycle resumes. The submit button is enabled only when every local and view model
 * condition holds, and it then calls withdraw. A later true operationSuccess pops the screen and
 * clears the flag. PayoutOptionRow draws each active payout method as a selectable row.
 */
package com.valnevia.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.valnevia.data.remote.dto.PayoutMethodDto
import com.valnevia.ui.common.GmOutlineButton
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmDangerContainer
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmWhite

/**
 * Shows the withdrawal form and reports navigation through three callbacks. The view model
 * defaults to a Hilt-provided instance scoped to the current navigation entry.
 */
@Composable
fun WithdrawScreen(
    onAddPayout: () -> Unit,
    onSetPaymentPin: () -> Unit,
    onBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel(),
) {
    // The amount is kept as raw text rather than a number, so partial input such as "12." stays
    // editable. It is parsed only when the submit state is computed. These remember values do not
    // survive a configuration change.
    var amount by remember { mutableStateOf("") }
    var paymentPin by remember { mutableStateOf("") }
    var selectedMethodId by remember { mutableStateOf<Int?>(null) }
    val state by viewModel.state.collectAsState()

    // Keyed on the success flag, so this block runs each time the flag changes. It navigates away
    // and then clears the flag through resetOperation, so the flag is not still true the next time
    // this effect runs.
    LaunchedEffect(state.operationSuccess) {
        if (state.operationSuccess) {
            onBack()
            viewModel.resetOperation()
        }
    }

    // Default-select the first active payout method once they load.
    LaunchedEffect(state.payoutMethods) {
        // Fills the selection only while nothing is chosen, so a list reload on resume never
        // overrides the user's pick. Example: methods [3 inactive, 7 active, 9 active] select 7.
        // If no method is active, the selection stays null.
        if (selectedMethodId == null) {
            selectedMethodId = state.payoutMethods.firstOrNull { it.is_active }?.id
        }
    }

    // Reload the wallet state whenever this screen is resumed.
    val lifecycleOwner = LocalLifecycleOwner.current
    // A newly added observer is brought up to the current lifecycle state, so ON_RESUME also fires
    // on first display and the initial load happens here. Removing the observer on dispose stops a
    // screen that has left composition from triggering further loads.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.load()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(GmWhite)) {
            ValneViaTopBar("Withdraw", onBack)
            // The weight makes this scrolling area take the height left after the top bar and the
            // button box. This keeps the submit button pinned at the bottom.
            Column(modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp)) {
                Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = GmPrimaryContainer)) {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text("Available Balance", color = GmMuted, fontSize = 13.sp)
                        // Shows two decimals, with 0.00 when the balance has not loaded. For
                        // example, 1234.5 shows as ₹1234.50.
                        Text(
                            "₹%.2f".format(state.balance?.balance_inr ?: 0.0),
                            color = GmPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Black
                        )
                    }
                }
                Spacer(Modifier.height(20.dp))

                // The filter accepts only digits and dots but does not count the dots. Text such
                // as "1.2.3" is stored, then parses to null in the submit check, which leaves the
                // button disabled.
                OutlinedTextField(
                    value = amount,
                    onValueChange = { v -> if (v.all { it.isDigit() || it == '.' }) amount = v },
                    label = { Text("Amount (₹)") },
                    prefix = { Text("₹ ") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                Spacer(Modifier.height(20.dp))

                Text("Receive in", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
                Spacer(Modifier.height(8.dp))

                // This card appears only when the list is completely empty. If methods exist but
                // none is active, no option rows are drawn and only the add button shows.
                if (state.payoutMethods.isEmpty()) {
                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = GmBg)) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("No payout method yet", fontWeight = FontWeight.ExtraBold)
                            Spacer(Modifier.height(4.dp))
                            Text(
                                "Add a bank account or UPI VPA to receive your withdrawal.",
                                color = GmMuted,
                                fontSize = 12.sp,
                            )
                            Spacer(Modifier.height(12.dp))
                            GmOutlineButton("Add payout method", onAddPayout)
                        }
                    }
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only active methods are listed, matching the default-selection rule
                        // above.
                        state.payoutMethods.filter { it.is_active }.forEach { m ->
                            PayoutOptionRow(
                                method = m,
                                selected = selectedMethodId == m.id,
                                onSelect = { selectedMethodId = m.id },
                            )
                        }
                        TextButton(onClick = onAddPayout) { Text("+ Add another method") }
                    }
                }
                Spacer(Modifier.height(20.dp))

                Text("Security PIN", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
                Spacer(Modifier.height(8.dp))
                // Without a PIN the input is replaced by a prompt, and pinOk below stays false, so
                // a withdrawal cannot be requested.
                if (!state.hasPaymentPin) {
                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = GmDangerContainer)) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Payment PIN required", color = GmDanger, fontWeight = FontWeight.ExtraBold)
                            Spacer(Modifier.height(4.dp))
                            Text(
                                "Set your security PIN before requesting a withdrawal.",
                                color = GmMuted,
                                fontSize = 12.sp,
                            )
                            Spacer(Modifier.height(12.dp))
                            GmOutlineButton("Set payment PIN", onSetPaymentPin)
                        }
                    }
                } else {
                    // Any edit containing a non-digit, or longer than six characters, is rejected
                    // whole, and the previous value stays. For example, pasting "12a4" changes
                    // nothing. The four-digit minimum is checked only at submit time.
                    OutlinedTextField(
                        value = paymentPin,
                        onValueChange = { v -> if (v.all { it.isDigit() } && v.length <= 6) paymentPin = v },
                        label = { Text("Payment PIN (4-6 digits)") },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                    )
                }

                // Shows whatever error message the view model currently holds, between the form
                // and the note.
                state.error?.let {
                    Spacer(Modifier.height(12.dp))
                    Text(it, color = GmDanger, fontSize = 13.sp)
                }

                Spacer(Modifier.height(8.dp))
                Text("Withdrawals are processed within 24 hours.", color = GmMuted, fontSize = 12.sp)
            }
            Box(modifier = Modifier.padding(20.dp)) {
                // Unparseable or empty text counts as 0.0, which fails the amt > 0 check.
                val amt = amount.toDoubleOrNull() ?: 0.0
                // Example: a PIN is set, the amount is "250", method 7 is selected, the PIN is
                // "1234" and nothing is loading, so canSubmit is true. Changing the PIN to "123"
                // makes it false.
                val pinOk = if (state.hasPaymentPin) paymentPin.length in 4..6 else false
                val canSubmit = amt > 0.0 && selectedMethodId != null && pinOk && !state.isLoading
                // The let guard repeats the null check on the selection, and the currency is
                // always sent as "INR". The PIN text is passed exactly as typed.
                GmPrimaryButton(
                    "Request Withdrawal",
                    enabled = canSubmit,
                    onClick = {
                        selectedMethodId?.let { pmId ->
                            viewModel.withdraw(amt, "INR", pmId, paymentPin)
                        }
                    },
                )
            }
        }
        // Drawn after the column inside the same Box, so the overlay sits on top of the whole
        // screen while a request runs.
        if (state.isLoading) LoadingOverlay()
    }
}

/**
 * Renders one payout method as a row showing an icon, a title, a masked detail and a radio button.
 * Tapping the row or the radio button calls onSelect, and the caller decides which row is
 * selected.
 */
@Composable
private fun PayoutOptionRow(
    method: PayoutMethodDto,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) GmPrimaryContainer else GmBg)
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) GmPrimary else Color(0x11000000),
                shape = RoundedCornerShape(14.dp)
            )
            .clickable { onSelect() }
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(GmWhite, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // Only the type "bank" gets the bank icon. Every other type falls through to the phone
            // icon and is treated as UPI.
            Icon(
                imageVector = if (method.type == "bank") Icons.Filled.AccountBalance
                    else Icons.Filled.Phone,
                contentDescription = null,
                tint = GmPrimary,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // A stored label wins. Without one, the title falls back to a generic name chosen by
            // the same type test.
            Text(
                method.label ?: (if (method.type == "bank") "Bank account" else "UPI"),
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // For banks, the account number is reduced to its last four digits. For example,
            // "123456789012" shows as "•••• 9012 · " followed by the IFSC code. Missing fields
            // become empty strings, so a bank row with neither value shows only " · ". A method
            // with another type shows its VPA or nothing.
            val detail = if (method.type == "bank") {
                "${method.account_number?.takeLast(4)?.let { "•••• $it" } ?: ""} · ${method.ifsc_code ?: ""}"
            } else {
                method.upi_vpa ?: ""
            }
            Text(detail, color = GmMuted, fontSize = 12.sp)
        }
        RadioButton(
            selected = selected,
            onClick = onSelect,
            colors = RadioButtonDefaults.colors(selectedColor = GmPrimary),
        )
    }
}
