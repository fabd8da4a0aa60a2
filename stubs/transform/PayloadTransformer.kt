// Stand-in for the event transport's payload transformer.
package transform

class PayloadTransformer(val code: Int)
