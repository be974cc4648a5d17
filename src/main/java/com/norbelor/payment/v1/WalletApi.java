package com.norbelor.payment.v1;

import com.norbelor.payment.v1.entity.Wallet;
import com.norbelor.payment.v1.entity.WalletTransaction;
import com.norbelor.payment.v1.request.MassCreateDescriptor;
import com.norbelor.payment.v1.request.QueryWallet;
import com.norbelor.payment.v1.request.QueryWalletTransaction;
import com.norbelor.payment.v1.request.RevertTransactionDescriptor;
import com.norbelor.payment.v1.request.WalletBalanceLevels;
import com.norbelor.payment.v1.request.WalletDescriptor;
import com.norbelor.payment.v1.request.WalletTransactionDescriptor;

import java.util.List;
import java.util.Set;

/**
 * Operations to handle a {@link Wallet}
 */
public interface WalletApi {

	/**
	 * Do the deposit request
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	Wallet deposit(String originEntity,
		String originEntityId,
		WalletTransactionDescriptor request) throws Exception;

	/**
	 * Do the deposit request
	 *
	 * @param walletIdentifier
	 * @param request
	 * @return
	 * @throws Exception
	 */
	Wallet depositWithWid(String walletIdentifier,
		WalletTransactionDescriptor request) throws Exception;

	/**
	 * Do the withdraw request
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	Wallet withdraw(String originEntity,
		String originEntityId,
		WalletTransactionDescriptor request) throws Exception;

	/**
	 * Do the withdraw request
	 *
	 * @param walletIdentifier
	 * @param request
	 * @return
	 * @throws Exception
	 */
	Wallet withdrawWithWid(String walletIdentifier,
		WalletTransactionDescriptor request) throws Exception;

	/**
	 * Get wallet by originEntityId and originEntity
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param originTag String Identifier to distinguish the client wallet history
	 * @return
	 * @throws Exception
	 */
	Wallet getWallet(String originEntity,
		String originEntityId,
		String originTag) throws Exception;

	/**
	 * Updates warning and minimum balance level of wallet
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param warningLevel
	 * @return
	 */
	Wallet updateWalletWarningAndMinimumBalanceLevel(String originEntity,
		String originEntityId,
		WalletBalanceLevels warningLevel) throws Exception;

	/**
	 * Get wallet by walletIdentifier
	 *
	 * @param walletIdentifier
	 * @return
	 * @throws Exception
	 */
	Wallet getWalletByWid(String walletIdentifier) throws Exception;

	/**
	 * Get all wallet identifiers by origin entity, origin entity id and origin tag
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param originTag
	 * @return
	 * @throws Exception
	 */
	Set<String> getWalletIdentifierUids(String originEntity,
		String originEntityId,
		String originTag) throws Exception;

	/**
	 * Set active status of wallet
	 *
	 * @param originEntity
	 * @param originEntityId
	 * @param originTag
	 * @param active
	 * @return
	 * @throws Exception
	 */
	Wallet updateWalletActiveStatus(String originEntity,
		String originEntityId, String originTag,
		boolean active) throws Exception;

	/**
	 * Executes mass creation of users and wallets.
	 *
	 * @param massCreateDescriptor
	 * @throws Exception
	 */
	List<String> massCreateClientWithWallet(
		MassCreateDescriptor massCreateDescriptor) throws Exception;

	/**
	 * Counts queried wallets
	 *
	 * @param queryWallet
	 * @return
	 * @throws Exception
	 */
	int countWallets(QueryWallet queryWallet) throws Exception;

	/**
	 * Query wallets
	 *
	 * @param queryWallet
	 * @return
	 * @throws Exception
	 */
	List<Wallet> queryWallets(QueryWallet queryWallet) throws Exception;

	/**
	 * Get a list og the wallet constants originTag values
	 *
	 * @return
	 * @throws Exception
	 */
	Set<String> getOriginTags() throws Exception;

	/**
	 * Revert given transaction
	 *
	 * @param transactionId
	 * @param originEntity
	 * @param originEntityId
	 * @return
	 * @throws Exception
	 */
	Wallet revert(String originEntity, String originEntityId,
		RevertTransactionDescriptor transactionId) throws Exception;

	/**
	 * Revert given transaction
	 *
	 * @param transactionId
	 * @return
	 * @throws Exception
	 */
	Wallet revert(RevertTransactionDescriptor transactionId) throws Exception;

	/**
	 * Get queried wallet transactions' total count.
	 *
	 * @param queryWalletTransaction
	 * @return
	 * @throws Exception
	 */
	int countQueryWalletTransactions(QueryWalletTransaction queryWalletTransaction) throws Exception;

	/**
	 * Query walletTransactions.
	 *
	 * @param queryWalletTransaction
	 * @return
	 * @throws Exception
	 */
	List<WalletTransaction> queryWalletTransaction(QueryWalletTransaction queryWalletTransaction) throws Exception;

	/**
	 * Create a new wallet object for the given origin entity.
	 *
	 * @param originEntity   - Source of client
	 * @param walletDescriptor - Properties of wallet associated with client
	 * @return Wallet
	 * @throws Exception
	 */
	Wallet createWallet(String originEntity, WalletDescriptor walletDescriptor) throws Exception;
}
