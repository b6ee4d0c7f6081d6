/*
 * Makes goodslist.GoodsAdapter available as stamp.GoodsAdapter.
 */
package stamp

typealias GoodsAdapter = goodslist.GoodsAdapter
