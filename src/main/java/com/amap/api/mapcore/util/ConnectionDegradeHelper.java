/*
 * Sends an EncryptedPayload through HttpExecutor with at most two attempts. The first attempt uses
 * a degrade type and timeout chosen from the request's degrade ability and the NetworkConfig
 * settings. If that attempt is skipped, fails in a recoverable way or returns no data, a second
 * attempt runs with a degrade-by-error or degrade-only type and the time left over from the first.
 * Every entry point first passes the request through checkRequest.
 */
package com.amap.api.mapcore.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ConnectionDegradeHelper {
	public static HashMap<String, String> hostStatusMap;
	public static HashMap<String, String> hostTimeMap;
	public static HashMap<String, String> hostCacheMap;
	public static String lastUrl = "";
	private static ConnectionDegradeHelper instance;
	public static int defaultTimeout = 0;

	public ConnectionDegradeHelper() {	NetworkConfig.init();	}

	/**
	 * checkRequest runs outside the try, so a null request or empty URL still throws. An empty
	 * IPv6 URL gives false. The host checked is the IP DNS name when one is set, otherwise the
	 * host of the IPv6 URL. Any other throwable gives true.
	 */
	protected static boolean isIpv6Reachable(EncryptedPayload request) throws AppException {
		checkRequest(request);
		try {
			String ipv6Url = request.getIPV6URL();

			if (TextUtils.isEmpty(ipv6Url))
				return false;

			String domain = new URL(ipv6Url).getHost();
			String host = (TextUtils.isEmpty(request.getIPDNSName())) ? domain : request.getIPDNSName();
			return NetworkConfig.isIpv6Enabled(host);
		} catch (Throwable localThrowable) { }        
		return true;
	}

	/**
	 * elapsedTime is the start time of the first attempt, or 0 when there was none, in which case
	 * nothing counts as consumed. For example, with a configured 5000 ms and 3000 ms consumed,
	 * 2000 ms is returned. With 4500 ms consumed, only 500 ms is left, which is below 1000, so
	 * min(1000, 5000) = 1000 is returned. FIX and SINGLE always get the configured value, and any
	 * throwable gives 5000.
	 */
	protected static int computeRemainingTimeout(EncryptedPayload request, long elapsedTime) {
		try {
			checkRequest(request);

			long consumed = 0L;
			if (elapsedTime != 0L) {
				consumed = SystemClock.elapsedRealtime() - elapsedTime;
			}

			int configured = request.getConntectionTimeout();

			if ((request.getDegradeAbility() != EncryptedPayload.DegradeAbility.FIX) && 
					(request.getDegradeAbility() != EncryptedPayload.DegradeAbility.SINGLE)) {
				if ((consumed < configured) && ((configured - consumed) >= 1000L)) {
					return (int) (configured - consumed);
				}
				return Math.min(1000, request.getConntectionTimeout());
			}

			return configured;
		} catch (Throwable t) { 
			return 5000;
		}

	}

	public static ConnectionDegradeHelper getInstance() {
		if (instance == null) {
			instance = new ConnectionDegradeHelper();
		}
		return instance;
	}

	/**
	 * The degrade type and maximum timeout are set on the request itself, where HttpExecutor reads
	 * them. AppException passes through unchanged; any other throwable is wrapped in a new
	 * AppException.
	 */
	private static HttpResponse executeRequest(EncryptedPayload request, EncryptedPayload.DegradeType degradeType, int realTimeout) throws AppException {
		try {
			checkRequest(request);
			request.setDegradeType(degradeType);
			request.setReal_max_timeout(realTimeout);
			return new HttpExecutor().makeRequest(request);
		} catch (AppException e) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AppException("未知的错误");
		}

	}

	@Deprecated
	public static HttpResponse requestWithDegrade(EncryptedPayload req, boolean useHttps)
			throws AppException {
		// useHttps overrides the request's own protocol.
		checkRequest(req);

		if (useHttps) {
			req.setHttpProtocol(EncryptedPayload.HttpProtocol.HTTPS);
		} else {
			req.setHttpProtocol(EncryptedPayload.HttpProtocol.HTTP);
		}
		HttpResponse response = null;
		long elapsedTime = 0L;
		boolean failed = false;
		// The first attempt runs only when isIpv6Reachable returns true; otherwise elapsedTime
		// stays 0 and the second attempt gets the full timeout.
		if (isIpv6Reachable(req)) {
			boolean degrade = shouldDegrade(req);
			try {
				elapsedTime = SystemClock.elapsedRealtime();
				EncryptedPayload.DegradeType degradeType = getDegradeType(req, degrade);
				int timeout = computeTimeout(req, degrade);
				response = executeRequest(req, degradeType, timeout);
			} catch (AppException e) {
				// Error code 21 on an INTERRUPT_IO request is always rethrown, and so is any error
				// when degrading is off. Only errors on a degradable request are turned into a
				// retry.
				if ((e.getErrorCode() == 21) && 
						(req.getDegradeAbility() == EncryptedPayload.DegradeAbility.INTERRUPT_IO)) {
					throw e;
				}
				if (!degrade)
					throw e;
				failed = true;
			}
		}

		// A response counts as success only if it has data of non-zero length; otherwise the
		// second attempt runs.
		if ((response != null) && (response.data != null) && (response.data.length > 0)) {
			return response;
		}
		EncryptedPayload.DegradeType degradeType = getDegradeTypeByError(req, failed);
		return executeRequest(req, degradeType, computeRemainingTimeout(req, elapsedTime));
	}

	/**
	 * FIX maps to FIX_NONDEGRADE and SINGLE maps to NEVER_GRADE. Other abilities map to
	 * FIRST_NONDEGRADE when degrade is true, else NEVER_GRADE.
	 */
	protected static EncryptedPayload.DegradeType getDegradeType(EncryptedPayload request, boolean degrade) {
		if (request.getDegradeAbility() == EncryptedPayload.DegradeAbility.FIX) {
			return EncryptedPayload.DegradeType.FIX_NONDEGRADE;
		}
		if (request.getDegradeAbility() == EncryptedPayload.DegradeAbility.SINGLE)
			return EncryptedPayload.DegradeType.NEVER_GRADE;
		if (degrade) {
			return EncryptedPayload.DegradeType.FIRST_NONDEGRADE;
		}
		return EncryptedPayload.DegradeType.NEVER_GRADE;
	}

	public static HttpResponse request(EncryptedPayload request) throws AppException {
		return requestWithDegrade(request, request.isHttps());
	}

	/**
	 * Picks the second-attempt type: FIX requests get the FIX_ variants, all others the plain
	 * ones. byError is true only after a caught first-attempt failure.
	 */
	protected static EncryptedPayload.DegradeType getDegradeTypeByError(EncryptedPayload request, boolean byError) {
		if (request.getDegradeAbility() == EncryptedPayload.DegradeAbility.FIX) {
			return byError ? EncryptedPayload.DegradeType.FIX_DEGRADE_BYERROR : EncryptedPayload.DegradeType.FIX_DEGRADE_ONLY;
		}

		return byError ? EncryptedPayload.DegradeType.DEGRADE_BYERROR : EncryptedPayload.DegradeType.DEGRADE_ONLY;
	}

	/**
	 * Shortens the first attempt only for degradable requests whose timeout is at least
	 * NetworkConfig.degradeTimeout. For example, with a threshold of 3000, a 20000 ms timeout
	 * becomes 3000, while a 2000 ms timeout stays 2000. Any throwable gives 5000.
	 */
	protected static int computeTimeout(EncryptedPayload request, boolean degrade) {
		try {
			checkRequest(request);
			int timeout = request.getConntectionTimeout();
			int threshold = NetworkConfig.degradeTimeout;
			if ((request.getDegradeAbility() != EncryptedPayload.DegradeAbility.FIX)
					&& (request.getDegradeAbility() != EncryptedPayload.DegradeAbility.SINGLE)
					&& ((timeout >= threshold) && 
					degrade)) {
				return threshold;
			}
			return timeout;
		} catch (Throwable localThrowable) {}
		return 5000;
	}

	/**
	 * Returns false when the main URL equals the IPv6 URL, for SINGLE requests, or when
	 * NetworkConfig.degradeEnabled is off. It returns true when isIpv6Reachable reports false, in
	 * every other case, and on any throwable inside the try.
	 */
	protected static boolean shouldDegrade(EncryptedPayload request) throws AppException {
		checkRequest(request);
		try {
			if (!isIpv6Reachable(request)) {
				return true;
			}

			String ipv6Url = request.getIPV6URL();
			if (request.getURL().equals(ipv6Url)) {
				return false;
			}
			if (request.getDegradeAbility() == EncryptedPayload.DegradeAbility.SINGLE) {
				return false;
			}
			if (!NetworkConfig.degradeEnabled) return false; 

		} catch (Throwable t) {  }       
		return true;
	}

	/**
	 * A non-empty URL is the precondition every other method here relies on.
	 */
	protected static void checkRequest(EncryptedPayload request)
			throws AppException {
		if (request == null) {
			throw new AppException("requeust is null");
		}
		if ((request.getURL() == null) || ("".equals(request.getURL()))) {
			throw new AppException("request url is empty");
		}
	}

	@Deprecated
	public byte[] requestBytes(EncryptedPayload req) throws AppException {
		try {
			HttpResponse response = requestWithDegrade(req, false);

			if (response != null) {
				return response.data;
			}
			return null;
		} catch (AppException e) {
			throw e;
		} catch (Throwable t) {
			ErrorReporter.report(t, "bm", "msp");
			throw new AppException("未知的错误");
		}
	}

	public interface ConnectionFactory {
		URLConnection open();
	}
}
