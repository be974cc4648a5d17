package com.sylevik.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class to validate ip addresses agains a list of addresses or subnets separated by comma.
 */
public class IpAddressChecker {

    /**
     * Constant to hold logger information.
     */
    private static final Logger logger = Logger.getLogger(IpAddressChecker.class);

    /**
     * List of addresses masks parsed from the input string informed at class constructor.
     */
    private final List<AddressMask> addressMasks = new ArrayList<AddressMask>();

    /**
     * Constructor that receive a list of subnets or addresses that splits the subnet and the address separating by
     * comma.
     *
     * @param addressList The parameter that holds the values of subnets and addresses concatenating with comma.
     */
    public IpAddressChecker(String addressList) {
        for (String ipSubnet : addressList.split(",")) {
            this.addressMasks.add(new AddressMask(ipSubnet));
        }
    }

    /**
     * Method to check if the ip address matches any of the subnets and address masks defined in the class instance.
     *
     * @param ip Ip address input to check against the ip addresses and subnets masks.
     * @return True in case that the ip informed matches any of those ip address or subnets, otherwise return false.
     */
    public boolean matches(String ip) {

        long ipBits = parseIPv4(ip);

        for (AddressMask addressMask : addressMasks) {
            if (((addressMask.getSubnet() ^ ipBits) & addressMask.getMask()) == 0) {
                logger.debug(ip + " accepted");
                return true;
            }
        }

        logger.debug(ip + " rejected");
        return false;
    }

    @Override
    public String toString() {
        return "IpAddressChecker{" +
                "addressMasks=" + addressMasks +
                '}';
    }

    /**
     * Getter to retrieve the parsed address masks.
     *
     * @return The list of address masks.
     */
    public List<AddressMask> getAddressMasks() {
        return addressMasks;
    }

    /**
     * One parsed entry, either a single address or address/prefix-length.
     */
    private class AddressMask {

        private final String descriptor;

        private final long mask;

        private final long subnet;

        public AddressMask(String ipMask) {
            this.descriptor = ipMask.trim();
            logger.debug("parsing: \"" + descriptor + "\"");

            String[] parts = descriptor.split("/");

            if (parts.length == 1) {
                // No prefix length means all 32 bits must match exactly.
                this.mask = 0xFFFFFFFFL;
            } else {
                // For /24 this gives 0xFFFFFFFF - 0xFF = 0xFFFFFF00. A /0 gives mask 0, which
                // matches every address.
                this.mask = 0xFFFFFFFFL - ((1L << (32 - Integer.parseInt(parts[1]))) - 1);
            }
            this.subnet = parseIPv4(parts[0]);
        }

        public long getSubnet() {
            return this.subnet;
        }

        public long getMask() {
            return this.mask;
        }

        @Override
        public String toString() {
            return this.descriptor;
        }
    }

    public static long parseIPv4(final String ip) {

        String octets[] = ip.split("\\.");

        final int len = octets.length;

        long bits = 0;

        for (int i = 0; i < len; i++) {
            bits = (bits << 8) | Integer.parseInt(octets[i]);
        }

        return bits;
    }

}
