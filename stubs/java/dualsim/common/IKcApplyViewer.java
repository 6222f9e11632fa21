// Stands in for dualsim.common.IKcApplyViewer of the Tencent KingCard SDK (not served): the apply page view.
package dualsim.common;

public interface IKcApplyViewer {
}
