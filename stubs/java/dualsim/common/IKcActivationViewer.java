// Stands in for dualsim.common.IKcActivationViewer of the Tencent KingCard SDK (not served): the activation page view.
package dualsim.common;

public interface IKcActivationViewer {
}
