package com.zenvino.observe.additionalinfo;

import androidx.appcompat.app.AppCompatActivity;

import com.sl.hola.web.rest.v2.additionalusage.responses.AdditionalUsageInfoDto;
import com.sl.hola.web.rest.v2.additionalusage.responses.CompanyContractDTO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;

/**
 * What the user is shown from the additional usage info: nothing for a reply without debits or
 * pending contracts (what a reply with them shows: AdditionalUsageInfoTest).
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

    private static CompanyContractDTO contract(String number, boolean accepted) {
        CompanyContractDTO contract = new CompanyContractDTO();
        contract.setContractNumber(number);
        contract.setCompanyName("Acme");
        contract.setAccepted(accepted);
        contract.setEncodedLink("http://127.0.0.1/contract/" + number);
        return contract;
    }
}
