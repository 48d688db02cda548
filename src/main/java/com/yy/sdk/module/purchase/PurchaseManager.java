/*
 * Relays purchase operations from binder clients to a server connection and routes the answers
 * back. Each public entry point takes a fresh sequence id, files the listener under it in that
 * operation's map, sends a request and posts a delayed timeout on the shared request handler.
 * onData decodes each response by URI, and the matching handler removes the listener by the echoed
 * sequence id. Whichever of response or timeout removes the listener first is the only one that
 * acts on it. Failures and timeouts resend while a per-operation counter stays under its limit,
 * and after that the listener gets a failure code. The order-id and verify paths also insert and
 * update order rows through OrderHistoryDao, and currentOrderId carries the latest order id from
 * one call to the next.
 */
package com.yy.sdk.module.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.content.OrderHistoryDao;
import com.yy.iheima.content.RequestRecord;
import com.yy.sdk.protocol.purchase.HistoryOrderInfo;
import com.yy.sdk.protocol.purchase.HistoryOrderListResponse;
import com.yy.sdk.protocol.purchase.OrderAckRequest;
import com.yy.sdk.protocol.purchase.OrderCreateRequest;
import com.yy.sdk.protocol.purchase.OrderCreateResponse;
import com.yy.sdk.protocol.purchase.OrderListRequest;
import com.yy.sdk.protocol.purchase.OrderQueryRequest;
import com.yy.sdk.protocol.purchase.OrderStatusResponse;
import com.yy.sdk.protocol.purchase.OrderSubmitRequest;
import com.yy.sdk.protocol.purchase.PurchaseRecord;
import com.yy.sdk.protocol.purchase.StringMapResponse;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PurchaseManager extends PurchaseService.Stub implements ProtoCallback {
	/**
	 * Delay before a history query counts as timed out; public and non-final, so any code can
	 * change it at runtime.
	 */
	public static int ORDER_ID_RETRY_DELAY_MS2 = 30000;
	/**
	 * Delay before an order-id request counts as timed out; the other operations use
	 * NetworkTimeouts.readTimeout instead.
	 */
	public static int ORDER_ID_RETRY_DELAY_MS = 15000;
	/**
	 * Retry limits are compared with "<" against counters that start at 0, so a limit of N allows
	 * N resends after the first send.
	 */
	public static int MAX_PRODUCT_LIST_RETRIES = 1;
	/**
	 * For example, with 2 an order-id request is sent at most three times before
	 * onGetOrderIdFailed(400).
	 */
	public static int MAX_ORDER_ID_RETRIES = 2;
	public static int MAX_VERIFY_RETRIES = 3;

	private Context context;
	private UserConfig clientInfo;
	/**
	 * Each pending-listener map is keyed by sequence id and guarded by synchronizing on the map
	 * itself, because timeouts run on the handler thread.
	 */
	private HashMap<Integer, ProductListListener> productListCallbacks;
	private HashMap<Integer, OrderIdListener> orderIdCallbacks;
	private HashMap<Integer, VerifyOrderListener> verifyCallbacks;
	private HashMap<Integer, CancelOrderListener> cancelCallbacks;
	private HashMap<Integer, QueryHistoryOrderListener> historyCallbacks;
	/**
	 * Keeps the arguments of each order-id send so that a retry can rebuild the request.
	 */
	private HashMap<Integer, PendingOrder> pendingOrders;
	private AtomicInteger seqCounter;
	private SdkConnection sender;
	private Handler handler;
	/**
	 * The retry counters are per operation, not per sequence id: overlapping calls of the same
	 * kind share one count, and each public entry point resets it.
	 */
	private int productRetryCount;
	private int verifyRetryCount;
	private int orderIdRetryCount;
	private int historyRetryCount;
	private String packageName;
	/**
	 * Set by the order-id, cancel and verify paths and read by the cancel callbacks, so the last
	 * writer decides which id a cancel reports.
	 */
	private long currentOrderId;

	public PurchaseManager(Context context, SdkConnection sender, UserConfig clientInfo) {
		productRetryCount = 0;
		verifyRetryCount = 0;
		orderIdRetryCount = 0;
		historyRetryCount = 0;
		this.context = context;
		this.clientInfo = clientInfo;
		this.handler = ThreadHandlers.getReqHandler();
		this.productListCallbacks = new HashMap();
		this.orderIdCallbacks = new HashMap();
		this.verifyCallbacks = new HashMap();
		this.cancelCallbacks = new HashMap();
		this.historyCallbacks = new HashMap();
		this.pendingOrders = new HashMap();
		this.seqCounter = new AtomicInteger(0);
		this.sender = sender;
		// Registers for the five response URIs that onData dispatches on.
		this.sender.registerHandler(783048, this);
		this.sender.registerHandler(781512, this);
		this.sender.registerHandler(782536, this);
		this.sender.registerHandler(782024, this);
		this.sender.registerHandler(783560, this);
	}

	private int nextSeqId() {
		return this.seqCounter.incrementAndGet();
	}

	@Override
	public int getProductList(ProductListListener productListCallback) {
		// On the first call only, the counter is seeded from the highest sequence id in stored
		// order history, so new ids follow the ones already saved by insertOrder. The other entry
		// points do not seed it.
		if (this.seqCounter.get() == 0) {
			this.seqCounter.set(OrderHistoryDao.getMaxSeqId(this.context));
		}
		SdkLog.debug("PurchaseManager", "begin get product list");
		int seqId = nextSeqId();
		// Reset so that each public call gets the full retry allowance.
		this.productRetryCount = 0;
		sendProductListRequest(seqId, productListCallback);
		return 0;
	}

	/**
	 * A null listener is not stored, so the request is still sent but neither the response nor the
	 * timeout has anyone to notify.
	 */
	private void sendProductListRequest(int seqId, ProductListListener productListCallback) {
		if (productListCallback != null) {
			synchronized (this.productListCallbacks) {
				this.productListCallbacks.put(Integer.valueOf(seqId), productListCallback);
			}
		}
		OrderAckRequest req = new OrderAckRequest();
		req.senderUid = this.clientInfo.getUid();
		req.appId = this.clientInfo.getAppId();
		req.sendSeqId = seqId;
		ByteBuffer request = ProtoCodec.protoToByteBuffer(782792, req);
		this.sender.send(request, 783048);
		// Every send, retries included, posts its own timeout.
		scheduleProductListTimeout(seqId);
	}

	private void handleProductListResult(StringMapResponse resp) {
		SdkLog.debug("PurchaseManager", "handle get product list result:" + (int) resp.resultCode);
		ProductListListener productListCallback;
		synchronized (this.productListCallbacks) {
			productListCallback = (ProductListListener) this.productListCallbacks.remove(Integer.valueOf(resp.sendSeqId));
		}
		if (productListCallback != null) {
			int size = resp.extras.size();
			// A 400 result or an empty map is treated as a failure and retried under a new
			// sequence id.
			if (resp.resultCode == 400 || size <= 0) {
				retryProductList(nextSeqId(), productListCallback);
				return;
			}
			// Only the map keys are returned, in the map's iteration order.
			String[] product_list = new String[size];
			int n = 0;
			for (Map.Entry<String, String> entry : resp.extras.entrySet()) {
				SdkLog.debug("PurchaseManager", "product id:" + (String) entry.getKey());
				int next = n + 1;
				product_list[n] = (String) entry.getKey();
				n = next;
			}
			try {
				productListCallback.onGetProductListSuccess(resp.resultCode, product_list);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With MAX_PRODUCT_LIST_RETRIES at 1: after the first failure the count is 0 < 1, so it
	 * resends and becomes 1; after a second failure 1 < 1 is false, so
	 * onGetProductListFailed(1999) is called.
	 */
	private void retryProductList(int seqId, ProductListListener productListCallback) {
		SdkLog.debug("PurchaseManager", "try get product list seqid:" + seqId + " , mTryGetProductIdCnt" + this.productRetryCount);
		try {
			if (this.productRetryCount < MAX_PRODUCT_LIST_RETRIES) {
				this.productRetryCount++;
				sendProductListRequest(seqId, productListCallback);
			} else {
				productListCallback.onGetProductListFailed(1999);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void scheduleProductListTimeout(final int seqId) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				ProductListListener cb;
				synchronized (PurchaseManager.this.productListCallbacks) {
					// Removing under the lock means that if the response handler already took the
					// listener, this finds null and does nothing.
					cb = (ProductListListener) PurchaseManager.this.productListCallbacks.remove(Integer.valueOf(seqId));
				}
				if (cb != null) {
					// A timeout retry reuses the same sequence id, so a late reply to the earlier
					// send will match the new registration.
					PurchaseManager.this.retryProductList(seqId, cb);
				}
			}
		}, (long) NetworkTimeouts.readTimeout);
	}

	@Override
	public int getOrderId(String productID, String orderKey, int quantity, String receipt, String currency, OrderIdListener orderIdCallback) {
		SdkLog.debug("PurchaseManager", "begin get order id." + productID + ",price" + orderKey + ",title" + receipt);
		int seqId = nextSeqId();
		this.orderIdRetryCount = 0;
		sendOrderIdRequest(seqId, productID, orderKey, quantity, receipt, currency, orderIdCallback);
		return 0;
	}

	/**
	 * The PendingOrder fields do not match the argument names: price holds orderKey, title holds
	 * receipt and extraData holds currency. retryOrderId passes them back in these same positions.
	 */
	private void sendOrderIdRequest(int seqId, String productID, String orderKey, int quantity, String receipt, String currency, OrderIdListener orderIdCallback) {
		if (orderIdCallback != null) {
			synchronized (this.orderIdCallbacks) {
				this.orderIdCallbacks.put(Integer.valueOf(seqId), orderIdCallback);
			}
		}
		OrderSubmitRequest req = new OrderSubmitRequest();
		req.senderUid = this.clientInfo.getUid();
		req.appId = this.clientInfo.getAppId();
		req.sendSeqId = seqId;
		// amount carries the current time in seconds; quantity is kept only in PendingOrder.
		req.amount = (int) (System.currentTimeMillis() / 1000);
		req.productId = productID;
		req.orderId = orderKey;
		req.receipt = receipt;
		req.currency = currency;
		PendingOrder pendingOrder = new PendingOrder();
		pendingOrder.price = orderKey;
		pendingOrder.extraData = currency;
		pendingOrder.productId = productID;
		pendingOrder.title = receipt;
		pendingOrder.quantity = quantity;
		synchronized (this.pendingOrders) {
			this.pendingOrders.put(Integer.valueOf(seqId), pendingOrder);
		}
		ByteBuffer request = ProtoCodec.protoToByteBuffer(781256, req);
		this.sender.send(request, 781512);
		scheduleOrderIdTimeout(seqId);
	}

	private void handleOrderIdResult(PurchaseRecord resp) {
		SdkLog.debug("PurchaseManager", "get order id result." + (int) resp.status + ",orderId" + resp.timestamp + ",productId" + resp.productId);
		OrderIdListener orderIdCallback;
		synchronized (this.orderIdCallbacks) {
			orderIdCallback = (OrderIdListener) this.orderIdCallbacks.remove(Integer.valueOf(resp.sendSeqId));
		}
		if (orderIdCallback != null) {
			// On any status but 200 the pending arguments are taken out and resent under a new
			// sequence id.
			if (resp.status != 200) {
				PendingOrder order;
				synchronized (this.pendingOrders) {
					order = (PendingOrder) this.pendingOrders.remove(Integer.valueOf(resp.sendSeqId));
				}
				retryOrderId(nextSeqId(), order, orderIdCallback);
				return;
			}
			try {
				// If an order with this id is already stored, the listener gets failure 400 and
				// nothing is inserted.
				if (OrderHistoryDao.getOrderById(this.context, resp.timestamp) != null) {
					orderIdCallback.onGetOrderIdFailed(400);
					return;
				}
				// The returned order id comes from resp.timestamp and is stored together with this
				// request's sequence id.
				OrderHistoryDao.insertOrder(this.context, resp.sendSeqId, resp.timestamp, resp.productId, (int) System.currentTimeMillis(), resp.appId);
				this.currentOrderId = resp.timestamp;
				orderIdCallback.onGetOrderIdSuccess(resp.status, resp.timestamp);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void retryOrderId(int seqId, PendingOrder order, OrderIdListener orderIdCallback) {
		SdkLog.debug("PurchaseManager", "try get order id seqid:" + seqId + " , order id:" + order.productId + " , mTryGetOrderIdCnt" + this.orderIdRetryCount);
		// A missing PendingOrder ends the retry with no callback at all.
		if (order == null) {
			return;
		}
		try {
			if (this.orderIdRetryCount < MAX_ORDER_ID_RETRIES) {
				this.orderIdRetryCount++;
				sendOrderIdRequest(seqId, order.productId, order.price, order.quantity, order.title, order.extraData, orderIdCallback);
				return;
			}
			orderIdCallback.onGetOrderIdFailed(400);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void scheduleOrderIdTimeout(final int seqId) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				OrderIdListener cb;
				synchronized (PurchaseManager.this.orderIdCallbacks) {
					cb = (OrderIdListener) PurchaseManager.this.orderIdCallbacks.remove(Integer.valueOf(seqId));
				}
				if (cb != null) {
					PendingOrder order;
					synchronized (PurchaseManager.this.pendingOrders) {
						order = (PendingOrder) PurchaseManager.this.pendingOrders.remove(Integer.valueOf(seqId));
					}
					// If the order arguments are gone, there is no retry and the listener is
					// dropped without a callback.
					if (order != null) {
						PurchaseManager.this.retryOrderId(seqId, order, cb);
					}
				}
			}
		}, (long) ORDER_ID_RETRY_DELAY_MS);
	}

	/**
	 * Cancel has no retry: a failure result and a timeout both end in onCancelFailed.
	 */
	@Override
	public int cancelOrder(long orderID, CancelOrderListener orderIdCallback) {
		int req_eq = nextSeqId();
		if (orderIdCallback != null) {
			synchronized (this.cancelCallbacks) {
				this.cancelCallbacks.put(Integer.valueOf(req_eq), orderIdCallback);
			}
		}
		OrderQueryRequest req = new OrderQueryRequest();
		req.senderUid = this.clientInfo.getUid();
		req.appId = this.clientInfo.getAppId();
		req.sendSeqId = req_eq;
		req.orderId = orderID;
		// Recorded before sending because both the result handler and the timeout report
		// currentOrderId rather than a field of the response.
		this.currentOrderId = orderID;
		SdkLog.debug("PurchaseManager", "cancel order req:" + orderID + "  curId:" + this.currentOrderId);
		ByteBuffer request = ProtoCodec.protoToByteBuffer(781768, req);
		this.sender.send(request, 782024);
		scheduleCancelTimeout(req_eq);
		return 0;
	}

	private void handleCancelResult(OrderStatusResponse resp) {
		SdkLog.debug("PurchaseManager", "cancel order result:" + (int) resp.resultCode);
		CancelOrderListener orderIdCallback;
		synchronized (this.cancelCallbacks) {
			orderIdCallback = (CancelOrderListener) this.cancelCallbacks.remove(Integer.valueOf(resp.sendSeqId));
		}
		if (orderIdCallback != null) {
			// 200 means success; every other code means failure. Either way the id reported is
			// whatever currentOrderId holds when the answer arrives.
			if (resp.resultCode != 200) {
				try {
					orderIdCallback.onCancelFailed(this.currentOrderId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					orderIdCallback.onCancelSuccess(this.currentOrderId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void scheduleCancelTimeout(final int seqId) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				CancelOrderListener cb;
				synchronized (PurchaseManager.this.cancelCallbacks) {
					cb = (CancelOrderListener) PurchaseManager.this.cancelCallbacks.remove(Integer.valueOf(seqId));
				}
				if (cb != null) {
					try {
						cb.onCancelFailed(PurchaseManager.this.currentOrderId);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, (long) NetworkTimeouts.readTimeout);
	}

	@Override
	public int verifyOrder(long googleOrderId, String googleToken, String productID, String packageName, VerifyOrderListener verifyOrderCallback) {
		SdkLog.debug("PurchaseManager", "verify order:" + googleOrderId + ",purchaseid" + productID + ",packageName" + packageName);
		int seqId = nextSeqId();
		this.verifyRetryCount = 0;
		sendVerifyOrderRequest(seqId, googleOrderId, googleToken, productID, packageName, verifyOrderCallback);
		return 0;
	}

	/**
	 * Request fields carry other values: payType is the time in seconds, amount is the order id,
	 * priceText is the package name and currency is the token.
	 */
	private void sendVerifyOrderRequest(int seqId, long googleOrderId, String googleToken, String productId, String packageName, VerifyOrderListener verifyOrderCallback) {
		if (verifyOrderCallback != null) {
			synchronized (this.verifyCallbacks) {
				this.verifyCallbacks.put(Integer.valueOf(seqId), verifyOrderCallback);
			}
		}
		OrderCreateRequest req = new OrderCreateRequest();
		req.senderUid = this.clientInfo.getUid();
		req.appId = this.clientInfo.getAppId();
		req.sendSeqId = seqId;
		req.payType = (int) (System.currentTimeMillis() / 1000);
		req.amount = googleOrderId;
		req.productId = productId;
		req.priceText = packageName;
		req.currency = googleToken;
		// The package name is remembered because retries rebuild the request from the stored order
		// row, and that row does not hold it.
		this.packageName = packageName;
		this.currentOrderId = googleOrderId;
		// The stored order status is updated before every send, retries included.
		OrderHistoryDao.updateOrderStatus(this.context, googleOrderId, 8, 2);
		ByteBuffer request = ProtoCodec.protoToByteBuffer(782280, req);
		this.sender.send(request, 782536);
		scheduleVerifyTimeout(seqId, googleOrderId);
	}

	private void handleVerifyOrderResult(OrderCreateResponse resp) {
		SdkLog.debug("PurchaseManager", "verify order result:" + (int) resp.version + ",orderid:" + resp.timestamp + ",productid" + resp.message);
		VerifyOrderListener verifyOrderCallback;
		synchronized (this.verifyCallbacks) {
			verifyOrderCallback = (VerifyOrderListener) this.verifyCallbacks.remove(Integer.valueOf(resp.sendSeqId));
		}
		if (verifyOrderCallback != null) {
			// The result code is read from resp.version and the order id from resp.timestamp. 200
			// leads to success, 405 to a retry, and any other code to onVerifyError, each after
			// its own status update.
			if (resp.version == 200) {
				try {
					OrderHistoryDao.updateOrderStatus(this.context, resp.timestamp, 8, 16);
					verifyOrderCallback.onVerifySuccess(resp.version, resp.errorCode, resp.timestamp);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (resp.version == 405) {
				OrderHistoryDao.updateOrderStatus(this.context, resp.timestamp, 8, 4);
				retryVerifyOrder(nextSeqId(), resp.timestamp, resp.version, verifyOrderCallback);
			} else {
				try {
					OrderHistoryDao.updateOrderStatus(this.context, resp.timestamp, 8, 8);
					verifyOrderCallback.onVerifyError(resp.version, resp.timestamp);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A retry rebuilds the request from the stored row: timestamp as order id, getExtra as token,
	 * getLeaveMsg as product id.
	 */
	private void retryVerifyOrder(int seqId, long orderId, int retCode, VerifyOrderListener verifyOrderCallback) {
		SdkLog.debug("PurchaseManager", "try verify order id seqid:" + seqId + " , order id:" + orderId + " , mTryVerifyCnt" + this.verifyRetryCount);
		try {
			if (this.verifyRetryCount < MAX_VERIFY_RETRIES) {
				this.verifyRetryCount++;
				// The counter is already incremented here, so a missing row uses up one attempt
				// and returns without any callback.
				RequestRecord record = OrderHistoryDao.getOrderById(this.context, orderId);
				if (record != null) {
					sendVerifyOrderRequest(seqId, record.timestamp, record.getExtra(), record.getLeaveMsg(), this.packageName, verifyOrderCallback);
					return;
				}
				return;
			}
			// Once MAX_VERIFY_RETRIES (3) resends are used up, the status is updated and the
			// listener gets 1999.
			OrderHistoryDao.updateOrderStatus(this.context, orderId, 8, 4);
			verifyOrderCallback.onVerifyError(1999, orderId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void scheduleVerifyTimeout(final int seqId, final long orderId) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				VerifyOrderListener cb;
				synchronized (PurchaseManager.this.verifyCallbacks) {
					cb = (VerifyOrderListener) PurchaseManager.this.verifyCallbacks.remove(Integer.valueOf(seqId));
				}
				if (cb != null) {
					PurchaseManager.this.retryVerifyOrder(seqId, orderId, 1999, cb);
				}
			}
		}, (long) NetworkTimeouts.readTimeout);
	}

	// Dispatches server responses by their URI
	@Override
	public void onData(int uri, ByteBuffer payload, boolean isAck) {
		// Byte order is set before any decoding, and the header is skipped only on ack payloads.
		payload.order(ByteOrder.LITTLE_ENDIAN);
		if (isAck) {
			ProtoCodec.skipHeader(payload);
		}
		if (uri == 783048) {
			StringMapResponse resp0 = new StringMapResponse();
			try {
				resp0.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				// A payload that fails to decode is dropped, and its listener is left to that
				// request's timeout.
				e.printStackTrace();
				return;
			}
			handleProductListResult(resp0);
		} else if (uri == 781512) {
			PurchaseRecord resp1 = new PurchaseRecord();
			try {
				resp1.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleOrderIdResult(resp1);
		} else if (uri == 782536) {
			OrderCreateResponse resp2 = new OrderCreateResponse();
			try {
				resp2.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleVerifyOrderResult(resp2);
		} else if (uri == 782024) {
			OrderStatusResponse resp3 = new OrderStatusResponse();
			try {
				resp3.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleCancelResult(resp3);
		} else if (uri == 783560) {
			HistoryOrderListResponse resp4 = new HistoryOrderListResponse();
			try {
				resp4.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleHistoryOrderResult(resp4);
		}
	}

	@Override
	public int queryHistoryOrder(int pageIndex, int pageSize, QueryHistoryOrderListener callback) {
		int req_seqId = nextSeqId();
		this.historyRetryCount = 0;
		sendHistoryQuery(req_seqId, pageIndex, pageSize, callback);
		return 0;
	}

	private void sendHistoryQuery(int req_seqId, int pageIndex, int pageSize, QueryHistoryOrderListener callback) {
		SdkLog.debug("PurchaseManager", "query history order seq:" + req_seqId + " , begintime:" + pageIndex + " , endtime" + pageSize);
		if (callback != null) {
			synchronized (this.historyCallbacks) {
				this.historyCallbacks.put(Integer.valueOf(req_seqId), callback);
			}
		}
		OrderListRequest request = new OrderListRequest();
		request.senderUid = this.clientInfo.getUid();
		request.appId = this.clientInfo.getAppId();
		request.sendSeqId = req_seqId;
		request.pageIndex = pageIndex;
		request.pageSize = pageSize;
		ByteBuffer buffer = ProtoCodec.protoToByteBuffer(783304, request);
		this.sender.send(buffer, 783560);
		scheduleHistoryTimeout(req_seqId, pageIndex, pageSize);
	}

	private void handleHistoryOrderResult(HistoryOrderListResponse resp) {
		QueryHistoryOrderListener callback;
		synchronized (this.historyCallbacks) {
			callback = (QueryHistoryOrderListener) this.historyCallbacks.remove(Integer.valueOf(resp.sendSeqId));
		}
		if (callback != null) {
			// On 200 the map values are copied into an array in the map's iteration order.
			if (resp.resultCode == 200) {
				try {
					HistoryOrderInfo[] orders = new HistoryOrderInfo[resp.orders.size()];
					int i = 0;
					for (Map.Entry<String, HistoryOrderInfo> entry : resp.orders.entrySet()) {
						int next = i + 1;
						orders[i] = (HistoryOrderInfo) entry.getValue();
						i = next;
					}
					callback.onHistoryResult(resp.resultCode, orders);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (resp.resultCode != 405) {
				try {
					callback.onHistoryError(resp.resultCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Allows one resend under the same sequence id, using a hard-coded limit of 1 and the 30000 ms
	 * delay. After that the listener gets onHistoryError(1999).
	 */
	private void scheduleHistoryTimeout(final int seqId, final int pageIndex, final int pageSize) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				QueryHistoryOrderListener cb;
				synchronized (PurchaseManager.this.historyCallbacks) {
					cb = (QueryHistoryOrderListener) PurchaseManager.this.historyCallbacks.remove(Integer.valueOf(seqId));
				}
				if (cb != null) {
					try {
						if (PurchaseManager.this.historyRetryCount < 1) {
							PurchaseManager.this.historyRetryCount++;
							PurchaseManager.this.sendHistoryQuery(seqId, pageIndex, pageSize, cb);
						} else {
							cb.onHistoryError(1999);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, (long) ORDER_ID_RETRY_DELAY_MS2);
	}

	/**
	 * Holds one order-id request's arguments under its sequence id; it is a non-static inner
	 * class, so each instance keeps a reference to its manager.
	 */
	public class PendingOrder {
		String extraData;
		String title;
		int quantity;
		public String price;
		public String productId;
	}
}
