package com.zenvino.observe.additionalinfo;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sl.hola.web.rest.v2.additionalusage.responses.AdditionalUsageInfoDto;
import com.sl.hola.web.rest.v2.additionalusage.responses.CompanyContractDTO;
import com.sl.hola.web.rest.v2.additionalusage.responses.PaymentDebitDto;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the user is shown from the additional usage info: nothing for a reply without debits or
 * pending contracts; the debits and only the contracts not yet accepted otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalUsageInfoCheckerTest {

    private final AdditionalUsageInfoChecker checker = new AdditionalUsageInfoChecker();

    @Test
    public void emptyReplyOrOnlyAcceptedContractsShowNothing() {
        checker.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        checker.showInfo(new AdditionalUsageInfoDto());
        CompanyContractDTO accepted = contract("C-1", true);
        AdditionalUsageInfoDto info = new AdditionalUsageInfoDto();
        info.setCompanyContractDTOS(Arrays.asList(accepted));
        checker.showInfo(info);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void debitsAndPendingContractsAreShown() {
        checker.activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaymentDebitDto debit = new PaymentDebitDto();
        debit.setInvoiceNumber("INV-9");
        debit.setDebit(1200.0);
        debit.setCurrency("EUR");
        AdditionalUsageInfoDto info = new AdditionalUsageInfoDto();
        info.setPaymentDebitDTOs(Arrays.asList(debit));
        info.setCompanyContractDTOS(Arrays.asList(contract("C-1", true), contract("C-2", false)));
        checker.showInfo(info);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Invoice INV-9: 1200.0 EUR to pay.\nContract C-2 of Acme awaits your acceptance. Open\n", text);
    }

    private static CompanyContractDTO contract(String number, boolean accepted) {
        CompanyContractDTO contract = new CompanyContractDTO();
        contract.setContractNumber(number);
        contract.setCompanyName("Acme");
        contract.setAccepted(accepted);
        contract.setEncodedLink("http://127.0.0.1/contract/" + number);
        return contract;
    }
}
