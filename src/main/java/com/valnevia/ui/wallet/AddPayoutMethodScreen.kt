/*
 * Screen for adding a bank or UPI payout method and submitting it through PayoutMethodsViewModel.
 * Remembered local state holds the chosen type and each type's field values, while the view
 * model's state supplies the error, loading and saved flags. Save builds a
 * PayoutMethodCreateRequest that fills only the selected type's fields and leaves the rest null.
 * When the view model reports saved, the screen calls onSaved and then resetSaved.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmWhite

/**
 * onSaved runs once the view model's saved flag turns true; onBack is wired only to the top bar's
 * back action.
 */
@Composable
fun AddPayoutMethodScreen(
    onSaved: () -> Unit,
    onBack: () -> Unit,
    viewModel: PayoutMethodsViewModel = hiltViewModel(),
) {
    // Switching type does not clear the other type's fields. They stay remembered and reappear on
    // switching back, but are never sent, because the request nulls them.
    var type by remember { mutableStateOf(PayoutType.BANK) }
    var label by remember { mutableStateOf("") }

    // bank
    var accountNumber by remember { mutableStateOf("") }
    // Used only to gate Save and to flag a mismatch; it is never sent in the request.
    var confirmAccountNumber by remember { mutableStateOf("") }
    var holderName by remember { mutableStateOf("") }
    var ifsc by remember { mutableStateOf("") }

    // upi
    var upiVpa by remember { mutableStateOf("") }
    var upiHolder by remember { mutableStateOf("") }

    // Recomposes the screen whenever the view model publishes new state, driving the error text,
    // the overlay and the Save enablement.
    val state by viewModel.state.collectAsState()
    // The effect restarts whenever state.saved changes and acts only when it is true. onSaved runs
    // before resetSaved is called on the view model.
    LaunchedEffect(state.saved) {
        if (state.saved) {
            onSaved()
            viewModel.resetSaved()
        }
    }

    // The outer Box lets LoadingOverlay at the end draw on top of the whole form and the Save
    // button.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(GmWhite)) {
            ValneViaTopBar("Add Payout Method", onBack = onBack)
            // weight(1f) gives the form the leftover height so it scrolls, while the Save box
            // below stays fixed at the bottom.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(GmBg)
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Draws one equal-width segment for each PayoutType entry. The selected one
                    // gets a white fill, a primary border and bold primary text, and tapping a
                    // segment sets type.
                    PayoutType.entries.forEach { t ->
                        val selected = t == type
                        Box(
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (selected) GmWhite else Color.Transparent)
                                .border(
                                    if (selected) 1.dp else 0.dp,
                                    if (selected) GmPrimary else Color.Transparent,
                                    RoundedCornerShape(10.dp),
                                )
                                .clickable { type = t }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                t.label,
                                color = if (selected) GmPrimary else GmMuted,
                                fontSize = 14.sp,
                                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(20.dp))

                OutlinedTextField(label, { label = it }, label = { Text("Label e.g. \"HDFC Savings\"") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                Spacer(Modifier.height(12.dp))

                if (type == PayoutType.BANK) {
                    // A change is rejected whole if it has any non-digit or exceeds 20 characters.
                    // Pasting "1234 5678" is ignored entirely and the field keeps its previous
                    // value.
                    OutlinedTextField(accountNumber, { if (it.all(Char::isDigit) && it.length <= 20) accountNumber = it }, label = { Text("Account number") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                    Spacer(Modifier.height(12.dp))
                    // isError stays off while this field is empty, so the mismatch only shows once
                    // the user starts re-entering.
                    OutlinedTextField(
                        confirmAccountNumber,
                        { if (it.all(Char::isDigit) && it.length <= 20) confirmAccountNumber = it },
                        label = { Text("Re-enter account number") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        isError = confirmAccountNumber.isNotEmpty() && confirmAccountNumber != accountNumber,
                        shape = RoundedCornerShape(14.dp),
                    )
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(holderName, { holderName = it }, label = { Text("Account holder name") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                    Spacer(Modifier.height(12.dp))
                    // Each edit is uppercased and cut to 11 characters. For example,
                    // "hdfc0001234xyz" becomes "HDFC0001234".
                    OutlinedTextField(ifsc, { ifsc = it.uppercase().take(11) }, label = { Text("IFSC") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                } else {
                    // trim runs on every change, so a leading or trailing space is dropped as it
                    // is typed.
                    OutlinedTextField(upiVpa, { upiVpa = it.trim() }, label = { Text("UPI ID e.g. name@bank") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(upiHolder, { upiHolder = it }, label = { Text("UPI holder name") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(14.dp))
                }

                // Shows the view model's error message below the fields of whichever type is
                // selected.
                if (state.error != null) {
                    Spacer(Modifier.height(12.dp))
                    Text(state.error ?: "", color = GmDanger, fontSize = 13.sp)
                }
            }
            Box(Modifier.padding(20.dp)) {
                // Enabling Save also blocks it while loading, so a second tap cannot send a
                // duplicate request. For BANK, account "12345" matching its confirmation, a
                // non-blank holder and IFSC "HDFC" pass, but account "1234" fails. For any other
                // type, the UPI ID only needs to contain "@".
                val canSubmit = when (type) {
                    PayoutType.BANK ->
                        accountNumber.length >= 5 &&
                            confirmAccountNumber == accountNumber &&
                            holderName.isNotBlank() &&
                            ifsc.length >= 4 &&
                            !state.isLoading
                    else ->
                        upiVpa.contains("@") &&
                            upiHolder.isNotBlank() &&
                            !state.isLoading
                }
                // A blank label is sent as null. The bank fields go only for BANK and the UPI
                // fields only for UPI; the rest are null.
                GmPrimaryButton(
                    text = "Save",
                    onClick = {
                        viewModel.add(
                            PayoutMethodCreateRequest(
                                type = type.code,
                                label = label.ifBlank { null },
                                account_number = if (type == PayoutType.BANK) accountNumber else null,
                                account_holder_name = if (type == PayoutType.BANK) holderName else null,
                                ifsc_code = if (type == PayoutType.BANK) ifsc else null,
                                upi_vpa = if (type == PayoutType.UPI) upiVpa else null,
                                upi_holder_name = if (type == PayoutType.UPI) upiHolder else null,
                            ),
                        )
                    },
                    enabled = canSubmit,
                )
            }
        }
        // Covers the whole screen while a request is in flight.
        if (state.isLoading) LoadingOverlay()
    }
}
