/*
 * Pairs a wallet transaction id with a remote user id, with Lombok accessors, constructors and a
 * builder.
 */
package com.norbelor.payment.v1.request;

import javax.xml.bind.annotation.XmlType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@XmlType(name = "RevertTransactionDescriptor")
public class RevertTransactionDescriptor {

  /**
   * These ids are primitive longs, so an unset id reads as 0 rather than null.
   */
  private long walletTransactionId;
  private long remoteUserId;
}
